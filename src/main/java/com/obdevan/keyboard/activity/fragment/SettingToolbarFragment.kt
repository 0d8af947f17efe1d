/*
 * Runs the toolbar edit settings screen, where two three-column grids offer feature and SNS menus
 * and a horizontal list shows the menus currently on the toolbar. Tapping a grid item asks the
 * view model to add it, dragging in the selected list reorders it through an ItemTouchHelper, and
 * the list's remove callback asks the view model to drop an item. The selected list is drawn from
 * the view model's selected-menu state, and each change to that state also rebinds both grids. The
 * state is seeded once from the saved menus, can be reset after a confirmation dialog, and is
 * saved when the fragment is destroyed.
 */
package com.obdevan.keyboard.activity.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obdevan.fineadkeyboardsdk.ColorIds
import com.obdevan.fineadkeyboardsdk.DrawableIds
import com.obdevan.fineadkeyboardsdk.KbdStrings
import com.obdevan.fineadkeyboardsdk.ViewIds
import com.obdevan.fineadkeyboardsdk.databinding.SettingToolbarBinding
import com.obdevan.keyboard.activity.viewmodel.SettingToolbarViewModel
import com.obdevan.keyboard.adapter.ItemTouchHelperCallback
import com.obdevan.keyboard.keyboard.data.KBDMenuItem
import com.obdevan.keyboard.keyboard.toolbar.info.ToolbarEditInfoDialog
import com.obdevan.keyboard.keyboard.toolbar.setting.SettingToolbarMenuAdapter
import com.obdevan.keyboard.keyboard.toolbar.setting.SettingToolbarSelectedAdapter
import com.obdevan.keyboard.keyboard.view.ToastHelper
import com.obdevan.keyboard.util.CustomAlertDialogBuilder
import com.obdevan.keyboard.util.EventLogger
import com.obdevan.keyboard.util.GraphicsUtil
import com.obdevan.keyboard.util.GridSpacingDecoration
import com.obdevan.keyboard.util.LogUtil
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint
class SettingToolbarFragment : Hilt_SettingToolbarFragment() {
    /**
     * The binding is inflated lazily once per fragment, so every onCreateView returns the same
     * view tree, and the setup code must not add decorations or touch helpers to it twice.
     */
    private val binding by lazy { SettingToolbarBinding.inflate(layoutInflater) }
    private val viewModel by viewModels<SettingToolbarViewModel>()

    var header: View? = null

    private lateinit var selectedMenuAdapter: SettingToolbarSelectedAdapter
    private lateinit var featureMenuAdapter: SettingToolbarMenuAdapter
    private lateinit var snsMenuAdapter: SettingToolbarMenuAdapter
    private var selectedTouchHelper: ItemTouchHelper? = null
    /**
     * Kept on the fragment rather than the view, so the saved menus are loaded into the state only
     * once per fragment instance, and a recreated view keeps edits not yet saved.
     */
    private var menusSeeded = false

    /**
     * Builds the header with the toolbar edit title and the keyboard button hidden, and shows a
     * tinted help icon that opens the toolbar info dialog and logs the click; without a context
     * the icon is made visible but gets no image or listener.
     */
    override fun getHeaderView(): View {
        showKebyboardButton(false)
        val view = getHeaderView(getString(KbdStrings.libkbd_setting_item_toolbar_edit))
        val helpImageView = view.findViewById<ImageView>(ViewIds.settingToolbarHeaderButton)
        helpImageView.visibility = View.VISIBLE
        this.context?.run {
            helpImageView.setImageDrawable(ContextCompat.getDrawable(this,
                    DrawableIds.libkbd_help))
            helpImageView.setColorFilter(ContextCompat.getColor(this,
                    ColorIds.libkbd_setting_fon4))
            helpImageView.setOnClickListener {
                ToolbarEditInfoDialog(this).show()
                EventLogger.getInstance(this).writeLog("TOOLBAR_HELP_CLICK")
            }
        }
        return view!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()

        // Saving here rather than in onDestroyView gives one save per fragment, covering edits
        // made across every view it created.
        viewModel.saveToolbarMenus()
    }

    override fun onResume() {
        super.onResume()
        OWNER().hideKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The grids are set up before the selected list because its collector calls
        // notifyDataSetChanged on both lateinit grid adapters; lifecycleScope runs these launched
        // blocks at once on the main thread, so both adapters are assigned by then.
        setFeatureMenus()

        setSnsMenus()

        setSelectedMenus()

        setMenuInitButton()

        setToast()

        EventLogger.getInstance(context).writeLog("SETTING_KBD_TOOLBAR_EDIT")
    }

    /**
     * After the view model adds the menu, its callback scrolls the selected list toward the end,
     * using the list size as the position; with four menus selected the target is position 4.
     */
    private fun addMenu(menu: KBDMenuItem) {
        lifecycleScope.launch {
            viewModel.addMenu(menu) {
                binding.rvToolbarEditSelected.smoothScrollToPosition(viewModel.getSelectedMenuSize())
            }
        }
    }

    private fun setFeatureMenus() {
        lifecycleScope.launch {
            featureMenuAdapter = SettingToolbarMenuAdapter(viewModel)
            binding.rvToolbarEditFeatureMenus.run {
                setLayout(this)
                this.adapter = featureMenuAdapter
            }
            // Both grids share the view model with their adapter and send every tap to addMenu.
            featureMenuAdapter.submitList(viewModel.getFeatureMenus())
            featureMenuAdapter.setClickCallback { addMenu(it) }
        }
    }

    private fun setLayout(rv: RecyclerView) {
        // The spacing decoration is added only while the RecyclerView has none, so the gaps do not
        // stack when the kept view is set up again.
        val layoutManager = GridLayoutManager(requireContext(), 3)
        if (rv.itemDecorationCount == 0) rv.addItemDecoration(GridSpacingDecoration(3,
            GraphicsUtil.dpToPixel(requireContext(), 8.0),
            GraphicsUtil.dpToPixel(requireContext(), 8.5),
            true))
        rv.layoutManager = layoutManager
    }

    private fun setMenuInitButton() {
        binding.run {
            context?.run {
                ivSettingToolbarMenuInit.setColorFilter(ContextCompat.getColor(this@run,
                    ColorIds.libkbd_setting_fon4))
            }
            settingToolbarMenuInitContainer.setOnClickListener {
                val title = getString(KbdStrings.libkbd_setting_toolbar_edit_before_init)

                CustomAlertDialogBuilder(activity)
                    .setMessage(title)
                    .setPositiveButton(getString(KbdStrings.libkbd_setting_confirm_yes),
                        DialogInterface.OnClickListener { dialog, _ ->
                            viewModel.initSelectedList()
                            dialog.dismiss()
                            context?.run {
                                EventLogger.getInstance(this).writeLog("TOOLBAR_SET_BACK")
                            }

                        })
                    .setNegativeButton(getString(KbdStrings.libkbd_setting_confirm_no),
                        DialogInterface.OnClickListener { dialog, _ ->
                            try {
                                // A failure while dismissing is only logged, so the click never
                                // throws.
                                dialog.dismiss()
                            } catch (e: Exception) {
                                LogUtil.printStackTrace(e)
                            }
                        })
                    .show()
            }
        }
    }

    private fun setSelectedMenus() {
        selectedMenuAdapter = SettingToolbarSelectedAdapter(viewModel)
        binding.run {
            rvToolbarEditSelected.layoutManager = LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL,
                false)
            rvToolbarEditSelected.adapter = selectedMenuAdapter
            // Detaches any helper from an earlier view first, since the kept RecyclerView would
            // otherwise end up with two helpers handling the same drag.
            selectedTouchHelper?.attachToRecyclerView(null)
            selectedTouchHelper = ItemTouchHelper(ItemTouchHelperCallback(selectedMenuAdapter))
            selectedTouchHelper?.attachToRecyclerView(rvToolbarEditSelected)

            viewLifecycleOwner.lifecycleScope.launch {
                // On the first view creation, seeds the state with the saved toolbar menus before
                // collecting, so the first emission is the stored selection.
                if (!menusSeeded) {
                    viewModel.selectedMenusState.value = viewModel.getToolbarMenus()
                    menusSeeded = true
                }
                viewModel.selectedMenusState.collectLatest {
                    // Each emission launches a separate job in the fragment's scope that submits
                    // the new list and rebinds both grids in full, so their items are bound again
                    // after every selection change.
                    lifecycleScope.launch {
                        selectedMenuAdapter.submitList(it)
                        featureMenuAdapter.notifyDataSetChanged()
                        snsMenuAdapter.notifyDataSetChanged()
                    }
                }
            }
        }

        // Removal goes through the view model, and the updated state comes back through the
        // collector above rather than by changing the adapter directly.
        selectedMenuAdapter.setRemoveCallback {
            lifecycleScope.launch {
                viewModel.removeMenu(it)
            }
        }
    }

    private fun setSnsMenus() {
        lifecycleScope.launch {
            snsMenuAdapter = SettingToolbarMenuAdapter(viewModel)
            binding.rvToolbarEditSnsMenus.run {
                setLayout(this)
                this.adapter = snsMenuAdapter
            }
            snsMenuAdapter.submitList(viewModel.getSnsMenus())
            snsMenuAdapter.setClickCallback { addMenu(it) }
        }
    }

    private fun setToast() {
        // Tied to the view lifecycle, so collection stops when the view is destroyed, and each
        // message id is resolved with getString and shown as a long toast.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.toastMessageState.collectLatest {
                // -1 stands for "no message"
                if (it != -1) {
                    ToastHelper.showToast(requireContext(), getString(it), Toast.LENGTH_LONG)
                }
            }
        }
    }
}
