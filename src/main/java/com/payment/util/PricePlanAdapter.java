/*
 * Lists the plans from a PMTSubscribePlanDataModel as price cards in a RecyclerView. Whoever
 * creates it must set planData, context and selectedPosition before it is attached, because the
 * item count and binding read them directly. Each plan's isSelected flag decides how its card
 * looks. A tap clears the flag on the previous selection, sets it on the tapped plan and redraws
 * both cards. selectedPosition holds the index that a payment flow uses as the chosen plan.
 */
package com.payment.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.config.R;
import com.helper.util.BaseUtil;
import com.payment.model.PMTSubscribePlanDataModel;
import com.payment.model.PMTSubscribePlanModel;

public final class PricePlanAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public PMTSubscribePlanDataModel planData;
    public AppCompatActivity context;
    /**
     * Index of the selected plan, or -1 when none is selected. It must stay in step with the
     * isSelected flags, which onClick updates together.
     */
    public int selectedPosition;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_card_pmt_plan_price, viewGroup, false);
        return new PriceViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if(viewHolder instanceof PriceViewHolder){
            PriceViewHolder priceViewHolder = (PriceViewHolder) viewHolder;
            // Visuals come from the plan's isSelected flag, not from selectedPosition.
            final PMTSubscribePlanModel planModel = planData.getSubscribePlanModels().get(i);
            final int grayColor=Color.parseColor(BaseUtil.getColorValue(context,R.color.pmt_black_title_card));
            // As an ARGB int, -1 is opaque white. Unselected cards are white with gray text, and
            // selected cards are gray with white text and a green tick.
            int bgColor=-1;
            int fontColor=grayColor;
            if(planModel.isSelected()){
                bgColor=grayColor;
                fontColor=-1;
                priceViewHolder.checkIcon.setImageResource(R.drawable.ic_pmt_green_tick);
            }else{
                // An unselected card shows a white drawable where the tick would be, so a recycled
                // view never keeps an old tick.
                priceViewHolder.checkIcon.setImageDrawable(new ColorDrawable(-1));
            }
            priceViewHolder.itemCard.setCardBackgroundColor(bgColor);
            priceViewHolder.monthTitle.setTextColor(fontColor);
            priceViewHolder.monthlyPrice.setTextColor(fontColor);
            priceViewHolder.price2.setTextColor(fontColor);
            priceViewHolder.totalPrice.setTextColor(fontColor);
            // The tag badge is hidden when the plan has no tag text.
            if(TextUtils.isEmpty(planModel.getTag1())){
                priceViewHolder.tagCard.setVisibility(View.GONE);
            }else{
                priceViewHolder.tagCard.setVisibility(View.VISIBLE);
                priceViewHolder.tagText.setText(planModel.getTag1());
            }
            priceViewHolder.monthTitle.setText(planModel.getTitle());
            priceViewHolder.monthlyPrice.setText(""+planModel.getPriceMonthly());
            // The total price is shown in rupees with fixed suffix text. For example, a total of
            // 499 reads "₹499 INR. One time Payment".
            priceViewHolder.totalPrice.setText("₹"+planModel.getPriceTotal()+" INR. One time Payment");
        }
    }

    @Override
    public int getItemCount() {
        // Throws if planData or its plan list is null, which is why fetchPlans attaches this
        // adapter only when the list has at least one plan.
        return planData.getSubscribePlanModels().size();
    }

    public final class PriceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public final CardView itemCard;
        public final CardView tagCard;
        public final TextView monthTitle;
        public final TextView monthlyPrice;
        public final TextView price2;
        public final TextView totalPrice;
        public final TextView tagText;
        public final ImageView checkIcon;

        public PriceViewHolder(View itemView) {
            super(itemView);
            itemCard=itemView.findViewById(R.id.pmt_cv_price_item);
            tagCard=itemView.findViewById(R.id.pmt_cv_price_item_tag);
            monthTitle=itemView.findViewById(R.id.tv_pmt_title_month);
            monthlyPrice=itemView.findViewById(R.id.tv_pmt_title_price_monthly);
            price2=itemView.findViewById(R.id.tv_pmt_title_price_2);
            totalPrice=itemView.findViewById(R.id.tv_pmt_title_plan_price);
            tagText=itemView.findViewById(R.id.tv_pmt_price_item_tag);
            checkIcon=itemView.findViewById(R.id.iv_pmt_price_plan_check);
            itemCard.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the holder is no longer bound to an item, so the tap is ignored.
            if (getAdapterPosition()==RecyclerView.NO_POSITION || getAdapterPosition()>planData.getSubscribePlanModels().size())
                return;
            // Clears the old selection first. Example: with plan 1 selected and plan 3 tapped,
            // plan 1 is set to 0 and redrawn, then plan 3 is set to 1 and redrawn.
            if(selectedPosition>=0) {
                planData.getSubscribePlanModels().get(selectedPosition).setSelected(0);
                notifyItemChanged(selectedPosition);
            }
            selectedPosition=getAdapterPosition();
            planData.getSubscribePlanModels().get(selectedPosition).setSelected(1);
            notifyItemChanged(selectedPosition);
        }
    }
}
