/*
 * Rows are the regular products in productList. The sale list is reached only through
 * saleProductOf, which pairs a regular product with the first sale product whose first pricing
 * phase has the same ISO-8601 billing period, and only while the discount-period preference is on.
 * onBindViewHolder and selectedSkuDetails both use that pairing, so the price shown for a row is
 * the price of the product returned for purchase. Selection is a single index kept here; clicking
 * another row moves it and rebinds every row.
 */
package com.alvolor.talkingtranslator.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.ProductDetails
import com.alvolor.talkingtranslator.StringResources
import com.alvolor.talkingtranslator.databinding.ListItemSubscriptionProductBinding
import com.alvolor.talkingtranslator.util.AppPreferences
import com.alvolor.talkingtranslator.util.ThemeHelper

/**
 * Subscription products of the subscription screen, two to a row; one is selected at a time.
 * During the discount period each regular product shows the price of its sale product of the same
 * period (a "_dp"/"_sale" id), with the regular price struck through, and the sale product is the
 * one bought.
 */
class SubscriptionProductAdapter(
    private val context: Context,
    private val productList: MutableList<ProductDetails>,
    private val saleProductList: MutableList<ProductDetails>?,
) : RecyclerView.Adapter<SubscriptionProductAdapter.ViewHolder>() {

    /**
     * Index into productList, starting on the first row. selectedSkuDetails returns null if the
     * list is empty or shorter than this index.
     */
    private var selectedPosition = 0

    class ViewHolder(val binding: ListItemSubscriptionProductBinding) : RecyclerView.ViewHolder(binding.root)

    /** The product to buy for the selected row. */
    val selectedSkuDetails: ProductDetails?
        get() {
            val product = productList.getOrNull(selectedPosition) ?: return null
            /**
             * Falls back to the regular product when the discount period is off or no sale product
             * has the same billing period.
             */
            return saleProductOf(product) ?: product
        }

    /**
     * Read from the preferences on every call, so a change takes effect at the next bind or the
     * next read of selectedSkuDetails.
     */
    private fun isDiscount(): Boolean = AppPreferences.getInstance(context).isSubscriptionDiscountPeriod

    /**
     * Only the first offer's first pricing phase is looked at. Any missing level gives null, and
     * two nulls compare equal in saleProductOf.
     */
    private fun billingPeriod(product: ProductDetails): String? =
        product.subscriptionOfferDetails?.getOrNull(0)?.pricingPhases?.pricingPhaseList?.getOrNull(0)?.billingPeriod

    /**
     * Same path as billingPeriod, but returns the whole phase for its formatted price and micros.
     */
    private fun price(product: ProductDetails): ProductDetails.PricingPhase? =
        product.subscriptionOfferDetails?.getOrNull(0)?.pricingPhases?.pricingPhaseList?.getOrNull(0)

    /** The sale product with the same billing period, only during the discount period. */
    private fun saleProductOf(product: ProductDetails): ProductDetails? {
        if (!isDiscount()) return null
        // A null sale list or no match gives null. With several matches, the first in list order
        // wins.
        return saleProductList?.firstOrNull { billingPeriod(it) == billingPeriod(product) }
    }

    override fun getItemCount(): Int = productList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ListItemSubscriptionProductBinding.inflate(LayoutInflater.from(context), parent, false))

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val product = productList[position]
        val sale = saleProductOf(product)
        val binding = holder.binding
        // P1Y is an ISO-8601 one-year period. Any other value, including null, is labelled as
        // monthly.
        binding.tvItemSubsPeriod.setText(
            if (billingPeriod(product) == "P1Y") StringResources.str_subs_p1y else StringResources.str_subs_p1m
        )
        // Price of the product that would actually be bought. The text is empty when its pricing
        // phase is missing.
        binding.tvItemSubsPrice.text = price(sale ?: product)?.formattedPrice ?: ""
        if (sale != null) {
            binding.rlItemSubsOriginalPriceContainer.visibility = View.VISIBLE
            binding.flItemSubsDiscountContainer.visibility = View.VISIBLE
            binding.tvItemSubsOriginalPrice.text = price(product)?.formattedPrice ?: ""
            // The flag is or-ed in so the view's other paint flags are kept.
            binding.tvItemSubsOriginalPrice.paintFlags = binding.tvItemSubsOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            val regular = price(product)?.priceAmountMicros ?: 0L
            val discounted = price(sale)?.priceAmountMicros ?: 0L
            // Integer division truncates the percentage. For example, regular 12,000,000 micros
            // and sale 8,990,000 give 3,010,000 × 100 / 12,000,000 = 25 (25.08 truncated). A zero
            // or missing regular price shows 0 instead of dividing by zero.
            val percent = if (regular > 0) ((regular - discounted) * 100 / regular).toInt() else 0
            binding.tvItemSubsDiscountPercent.text = "-$percent%"
        } else {
            binding.rlItemSubsOriginalPriceContainer.visibility = View.GONE
            binding.flItemSubsDiscountContainer.visibility = View.GONE
        }
        // Both the check mark and the stroke depend only on selectedPosition, so every visible row
        // has to be rebound when it changes.
        val selected = position == selectedPosition
        binding.ivItemSubsCheck.visibility = if (selected) View.VISIBLE else View.INVISIBLE
        binding.mcvItemSubsProductContainer.strokeColor = if (selected) ThemeHelper.getColor(context, 0) else 0
        // The listener is set again on each bind, replacing the previous one. It reads the
        // holder's position at click time rather than the position it was bound with.
        binding.mcvItemSubsProductContainer.setOnClickListener {
            val clicked = holder.bindingAdapterPosition
            if (clicked != RecyclerView.NO_POSITION && clicked != selectedPosition) {
                selectedPosition = clicked
                // A whole-list refresh, so the old row loses its check and the new row gains it.
                // Clicking the row that is already selected does nothing.
                notifyDataSetChanged()
            }
        }
    }
}
