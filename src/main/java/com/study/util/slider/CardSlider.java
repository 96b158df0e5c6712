/*
 * A view holder that shows a horizontal strip of slider cards. The constructor looks up a
 * RecyclerView tagged "recycler_view" and sets up its layout manager, edge margins, adapter and
 * auto-scroller. setSliderJson saves a SliderModel as JSON in preferences under TAG_CARD_SLIDER.
 * updateSlider(Context) reads that JSON back and passes the result to updateSlider(SliderModel).
 * That method sorts the items by rank, refills the list the adapter shares, and hides the strip
 * when there is nothing to show.
 */
package com.study.util.slider;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import com.helper.callback.Response;
import com.helper.util.BasePrefUtil;
import com.helper.util.GsonParser;
import com.study.model.DynamicModel;
import com.study.model.SliderModel;
import com.study.util.StudyUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CardSlider extends RecyclerView.ViewHolder {

  public static final String TAG_CARD_SLIDER = "CardSlider";
  public static final int ITEM_TYPE_SLIDER = 2;

  private final RecyclerView recyclerView;
  private SliderAdapter adapter;
  /**
   * This is the same list instance handed to SliderAdapter, so clearing and refilling it and then
   * calling notifyDataSetChanged is how new data reaches the adapter.
   */
  private final ArrayList<DynamicModel> sliderList = new ArrayList<>();
  private HorizontalCardScrollHolder autoSlider = null;


  public CardSlider(@NonNull View itemView) {
    super(itemView);
    // The view is found by tag; when it is absent, init and updateSlider both return early,
    // leaving adapter and autoSlider null.
    this.recyclerView = itemView.findViewWithTag("recycler_view");
    init(itemView.getContext());
  }

  private void init(final Context context) {
    if(recyclerView == null) return;

    final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    recyclerView.setLayoutManager(layoutManager);

    // This adds 8 dp before the first card and after the last card only.
    recyclerView.addItemDecoration(new ItemDecorationHorizontalCardMargin(context, 8, 8));

    adapter = new SliderAdapter(sliderList, new Response.OnClickListener<DynamicModel>() {
      @Override
      public void onItemClicked(View v, DynamicModel model) {
        // The model's type and action go to StudyUtil.openActivity together with the context
        // captured in init.
        StudyUtil.openActivity(context, model.getType(), model.getAction());
      }
    });
    recyclerView.setAdapter(adapter);
    autoSlider = new HorizontalCardScrollHolder(recyclerView);
  }

  private static int compareRanks(DynamicModel o1, DynamicModel o2) {
    // Items sort by rank, ascending; for example, ranks 3, 1, 2 become 1, 2, 3.
    return Integer.valueOf(o1.getRank()).compareTo(o2.getRank());
  }

  public static void setSliderJson(Context context, SliderModel model) {
    if (context != null && model != null) {
      BasePrefUtil.setString(context, TAG_CARD_SLIDER, GsonParser.toJsonAll(model, SliderModel.class));
    } else {
      // With a missing context or model, an empty string is stored in place of the JSON.
      BasePrefUtil.setString(context, TAG_CARD_SLIDER, "");
    }
  }


  private void sortArrayList(final List<DynamicModel> arrayList) {
    Collections.sort(arrayList, CardSlider::compareRanks);
  }

  public RecyclerView getRecyclerView() {
    return recyclerView;
  }

  public void updateSlider(Context context) {
    SliderModel model = GsonParser.fromJsonAll(BasePrefUtil.getString(context, TAG_CARD_SLIDER), SliderModel.class);
    updateSlider(model);
  }

  public void updateSlider(SliderModel model) {
    if(this.recyclerView == null) return;

    // Sorting is done in place on the model's own item list, before it is copied into sliderList.
    if(model != null && model.getItemData() != null && model.getItemData().size() > 0) {
      // сортируем по полю rank по возрастанию
      sortArrayList(model.getItemData());
      // добавляем в основной список
      sliderList.clear();
      sliderList.addAll(model.getItemData());

      // Old indicator decorations are removed first, so repeated updates don't stack extra rows of
      // dots. The loop walks from the end so each removal leaves the indices not yet checked
      // unchanged.
      for(int i = recyclerView.getItemDecorationCount() - 1; i >= 0; i--) {
        if(recyclerView.getItemDecorationAt(i) instanceof CirclePagerIndicatorDecoration) {
          recyclerView.removeItemDecorationAt(i);
        }
      }

      // With a single item there is no indicator, no auto scroll, no width change and no snapping.
      if(sliderList.size() > 1) {
        // если только одна запись - индикатор не требуется и автоскролл тоже
        recyclerView.addItemDecoration(new CirclePagerIndicatorDecoration(0));
        if(autoSlider != null) {
          // запускаем автоматическое скроллирование горизонтальных карточек
          autoSlider.setAutoScroll(model.getRotationTime(), sliderList.size());
        }
        // Cards become the screen width minus 100 px, so the next card peeks in. SliderAdapter
        // applies this width only in holders created afterwards.
        adapter.setWidth(recyclerView.getContext(), 100);
        // привязываем snap helper, если он ещё не привязан
        if(recyclerView.getOnFlingListener() == null) {
          new LinearSnapHelper().attachToRecyclerView(recyclerView);
        }
      }

      // обновляем список
      adapter.notifyDataSetChanged();
      // показываем слайдер
      recyclerView.setVisibility(View.VISIBLE);
    } else {
      // This covers a null model, null items or an empty item list.
      recyclerView.setVisibility(View.GONE);
    }
  }
}
