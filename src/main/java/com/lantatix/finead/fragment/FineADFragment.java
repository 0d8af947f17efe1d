/*
 * Base for the ad test screens: it creates the resource loader, forwards pause, resume and destroy
 * to the current FineAD, and builds a header plus a sorted list of the placement's ad platforms.
 * Subclasses inflate contentView and then call onCreateView(), which wires the header, asks the
 * subclass to requestAD, then reads the new instance's placement config into the list. A row's
 * button calls requestAD with that row's platform code.
 */
package com.lantatix.finead.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.common.util.Logger;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.finead.FineAD;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public abstract class FineADFragment extends Fragment {

    /**
     * 리소스 로더
     */
    public ResourceLoader NR;

    /**
     * Content view
     */
    public View contentView;
    /**
     * Replaced on every requestAD by the subclasses and null until the first one succeeds, which
     * is why the lifecycle methods check it.
     */
    public FineAD fineAD;
    /**
     * Header status view; subclass listeners write load failures into it, so setADListHeader sets
     * it before requestAD runs.
     */
    public TextView text_result;

    public String mPlacement;

    public FineADFragment(String placement){
        mPlacement = placement;
    }


    /**
     * Reads from fineAD, so it can only be called after requestAD has built an instance.
     */
    public JsonObject getADConfig(){
        return fineAD.getPlacementADConfig();
    }

    public JsonObject getADConfig(String placement){
        return fineAD.getPlacementADConfig(placement);
    }

    public void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Created here, before onCreateView, because the subclasses' onCreateView inflates its
        // layout through NR.
        NR = ResourceLoader.createInstance(getContext());
    }

    public void onCreateView(){
        // Order matters: text_result must exist before requestAD's listener can report a failure,
        // and requestAD must create fineAD before setADList reads its config.
        setADListHeader(contentView);

        requestAD();

        setADList((RecyclerView) NR.findViewById(contentView,"list"));
    }

    public abstract void requestAD();
    public abstract void requestAD(String singleAD);

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(fineAD != null) {
            fineAD.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(fineAD != null) {
            fineAD.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(fineAD != null) {
            fineAD.onResume();
        }
    }


    public void setADListHeader(View container) {
        try {
            text_result = (TextView) NR.findViewById(container, "text_result");
            View req_ad = NR.findViewById(container, "btn_reload_ad");
            req_ad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestAD();
                }
            });

            View req_ad_singlead = NR.findViewById(container, "btn_request_ad");
            // The header's single-ad button is hidden but keeps its layout space; single-platform
            // requests come from the list rows instead.
            req_ad_singlead.setVisibility(View.INVISIBLE);

        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * One row of the platform list, built from one entry of the placement config; adFormat stays
     * -1 when the entry has no adFormat field.
     */
    public class ADItem {
        public String platformCode;
        public int platformRatio;
        public int platformPriority;
        public int adFormat = -1;

        public String getADFormatName() {
            switch (adFormat) {
                case 0: return "BANNER";
                case 1: return "CLOSE";
                case 2: return "INTERSTITIAL";
                case 4: return "REWARD";
                case 5: return "ICON";
                case 6: return "APPOPEN";
                default: return "UNKNOWN";
            }
        }
    }

    public void setADList(RecyclerView recyclerView){
        try {

            JsonObject config = getADConfig();
            //AD 정보를 컨버팅
            ArrayList<ADItem> items = new ArrayList<>();
            if (config != null && !config.isJsonNull()) {
                // Each key is a platform code whose value must be an object with integer
                // platformRatio and platformPriority; if one is missing, the exception is logged
                // and the list gets no adapter.
                for (String key : config.keySet()) {
                    if (config.has(key)) {
                        JsonObject adConfig = config.getAsJsonObject(key);


                        int ratio = adConfig.get("platformRatio").getAsInt();
                        ADItem item = new ADItem();
                        item.platformCode = key;
                        item.platformRatio = ratio;
                        item.platformPriority = adConfig.get("platformPriority").getAsInt();
                        JsonElement formatElement = adConfig.get("adFormat");
                        if (formatElement != null)
                            item.adFormat = formatElement.getAsInt();
                        items.add(item);
                    }
                }
            }

            // A null or empty config still sets an adapter, which then shows zero rows.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(new ADItemAdapter(items));



        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    public class ADItemAdapter extends RecyclerView.Adapter<ADItemHolder> {
        public ArrayList<ADItem> items;

        public ADItemAdapter(ArrayList<ADItem> items) {
            this.items = items;
            // Sorts the given list in place: descending by ratio, then by priority, then by code
            // in reverse order. For example, ratios 70 and 30 put the 70 row first, and an equal
            // ratio of 50 with priorities 2 and 1 puts priority 2 first.
            Collections.sort(this.items, new Comparator<ADItem>() {
                @Override
                public int compare(ADItem item1, ADItem item2) {
                    if (item2.platformRatio != item1.platformRatio)
                        return item2.platformRatio - item1.platformRatio;
                    else if (item2.platformPriority != item1.platformPriority)
                        return item2.platformPriority - item1.platformPriority;

                    return item2.platformCode.compareTo(item1.platformCode);
                }
            });
        }
        public int getItemCount() {
            if (this.items == null || this.items.isEmpty())
                return 0;

            return this.items.size();
        }


        public void onBindViewHolder(@NonNull ADItemHolder itemHolder, int position) {
            try {
                ADItem item = this.items.get(position);

                itemHolder.bind(item);
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }
        }

        @NonNull
        public ADItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = NR.inflateLayout("finead_view_ad_platform_item", viewGroup, false);
            ADItemHolder holder = new ADItemHolder(view);
            // Holders are kept out of recycling, so the RecyclerView does not reuse one holder for
            // another position.
            holder.setIsRecyclable(false);
            return holder;
        }
    }

    public class ADItemHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView rateView;
        public TextView priorityView;

        public Button requestButton;

        public ADItem item;

        public ADItemHolder(View view) {
            super(view);
            titleView = (TextView) NR.findViewById(view, "text_ad_title");
            rateView = (TextView) NR.findViewById(view, "text_ad_rate");
            priorityView = (TextView) NR.findViewById(view, "text_ad_priority");
            requestButton = (Button) NR.findViewById(view, "btn_request_ad");
            requestButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Sends the bound row's platform code to the subclass's requestAD(String),
                        // where it becomes the request's single ad.
                        getFragment().requestAD(ADItemHolder.getItem(ADItemHolder.this).platformCode);
                    } catch (Exception e) {
                        Logger.printStackTrace(e);
                    }


                }
            });
        }

        public static ADItem getItem(ADItemHolder ADItemHolder) {
            return ADItemHolder.item;
        }

        public void bind(ADItem item) {
            this.item = item;
            try {
                // With adFormat -1 only the code is shown; otherwise the format name is appended,
                // so code X with adFormat 2 becomes X(INTERSTITIAL).
                titleView.setText((item.adFormat == -1) ? item.platformCode : item.platformCode + "(" + item.getADFormatName() + ")");
                rateView.setText(""+item.platformRatio);
                priorityView.setText(""+item.platformPriority);
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }
        }

        final FineADFragment getFragment() {
            return FineADFragment.this;
        }
    }

    public void update(){
        // Reruns the header, request and list setup on the current contentView without inflating
        // it again.
        onCreateView();
    }
}
