/*
 * Shows help questions as an expandable list. Each title is rendered from HTML after the SDK's DB
 * object removes padding from it. When isSelection is true, the row at selectedPos expands: its
 * answer is loaded into a WebView, a minus icon is shown and the bottom section appears. Clicks
 * only report the position to OnCustomClick. The caller must update setSelectedPos and
 * setIsSelection and then refresh the adapter to change which row is expanded.
 */
package gk.mokerlib.paid.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import gk.mokerlib.paid.MockerPaidSdk;
import gk.mokerlib.paid.R;
import gk.mokerlib.paid.model.HelpQuestionBean;
import gk.mokerlib.paid.util.SupportUtil;

import java.util.List;

public class HelpQuestionAdapter extends RecyclerView.Adapter<HelpQuestionAdapter.ViewHolder> {

    private boolean isSelection = false;
    private List<HelpQuestionBean> children;
    private OnCustomClick onCustomClick;

    /**
     * This defaults to 0 but only has an effect while isSelection is true.
     */
    private int selectedPos;

    public HelpQuestionAdapter(List<HelpQuestionBean> children, OnCustomClick onCustomClick) {
        this.children = children;
        this.onCustomClick = onCustomClick;
    }

    /**
     * The answer is wrapped in a minimal HTML page with the given text color and a large font; the
     * answer itself is inserted unescaped.
     */
    private String htmlData(String answer, String color) {
        return "<!DOCTYPE html>" +
                "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
                "<html><head>" +
                "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />" +
                "<style type=\"text/css\">" +
                "body{color: " +
                color + "; " +
                "font-size:large; }" +
                "</style>" +
                "<head><body>" +
                answer + "</body></html>";
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    public boolean isSelection() {
        return isSelection;
    }

    @Override
    public int getItemCount() {
        return children.size();
    }

    public void setDataWebView(WebView webView, String answer) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // The page is loaded with a localhost base URL and a fixed text color of "#030".
        webView.loadDataWithBaseURL("http://localhost", htmlData(answer, "#030"), "text/html", "UTF-8", null);
    }

    public void setIsSelection(boolean isSelection) {
        this.isSelection = isSelection;
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        holder.position = position;

        HelpQuestionBean data = children.get(position);

        // Rows are filled only when both the bean and the SDK instance exist; otherwise the
        // recycled row keeps its previous content.
        if (data != null && MockerPaidSdk.getInstance() != null) {
            holder.tvTitle.setText(SupportUtil.fromHtml(
                    MockerPaidSdk.getInstance().getDBObject().removePadding(data.getQuestion()))
            );

            // Collapsed rows hide the bottom section without reloading the WebView, so only the
            // expanded row loads its answer.
            if (isSelection && position == selectedPos) {
                setDataWebView(holder.webView, data.getAnswer());
                holder.imageView.setImageResource(R.drawable.minus);
                holder.vBottom.setVisibility(View.VISIBLE);
            } else {
                holder.vBottom.setVisibility(View.GONE);
                holder.imageView.setImageResource(R.drawable.plus);
            }
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.paid_adapter_help_question, parent, false);
        return new ViewHolder(view);
    }

    public interface OnCustomClick {
        public void onCustomClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        int position;
        TextView tvTitle;
        View vBottom;
        ImageView imageView;
        WebView webView;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.iv_add);
            tvTitle = itemView.findViewById(R.id.tv_title);
            webView = itemView.findViewById(R.id.wv_ans);
            vBottom = itemView.findViewById(R.id.ll_bottom);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The adapter does not change the selection itself; the callback decides what to
            // expand.
            onCustomClick.onCustomClick(position);
        }
    }
}
