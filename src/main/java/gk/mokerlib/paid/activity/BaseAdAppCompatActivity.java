/*
 * Base activity that calls NativeAdsUIUtil.invalidateNativeAds with itself once its normal destroy
 * step has run.
 */
package gk.mokerlib.paid.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.midanix.nativead.NativeAdsUIUtil;

public class BaseAdAppCompatActivity extends AppCompatActivity {
    @Override
    public void onDestroy() {
        super.onDestroy();
        NativeAdsUIUtil.invalidateNativeAds(this);
    }
}
