/*
 * Fills the package detail layout from a PackageInfo passed under "data". With no arguments or no
 * package, the layout is returned with its own texts.
 */
package gk.mokerlib.paid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import gk.mokerlib.paid.R;
import gk.mokerlib.paid.model.PackageInfo;
import gk.mokerlib.paid.util.SupportUtil;

/**
 * The details of a package from the "data" (PackageInfo) argument: price, number of tests and
 * description.
 */
public class PackageDetailFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.paid_frag_package_detail, container, false);
        PackageInfo packageInfo = getArguments() != null ? (PackageInfo) getArguments().getSerializable("data") : null;
        // The price shows "Free" for 0 or below; for example, a price of 499 shows "Rs. 499".
        if (packageInfo != null) {
            ((TextView) view.findViewById(R.id.tv_title)).setText(packageInfo.getTitle());
            ((TextView) view.findViewById(R.id.tv_price)).setText(packageInfo.getPrice() > 0 ? "Rs. " + packageInfo.getPrice() : "Free");
            // A null mock list counts as 0, giving "0 Mock Tests"; a list of 5 mocks gives "5 Mock
            // Tests".
            int count = packageInfo.getMockInfoList() == null ? 0 : packageInfo.getMockInfoList().size();
            ((TextView) view.findViewById(R.id.tv_count)).setText(count + " Mock Tests");
            // The full description wins. An empty or null one falls back to the short description,
            // and either one is rendered as HTML.
            String description = SupportUtil.isEmptyOrNull(packageInfo.getDescription()) ? packageInfo.getShortDescription() : packageInfo.getDescription();
            ((TextView) view.findViewById(R.id.tv_desc)).setText(SupportUtil.fromHtml(description));
        }
        return view;
    }
}
