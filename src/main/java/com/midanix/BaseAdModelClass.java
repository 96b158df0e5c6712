package com.midanix;

import com.helper.model.base.BaseHelperAdModelClass;

/**
 * Base of the list models that can share a list with native ads. An item whose model id is
 * {@link AdsSDK#NATIVE_ADS_MODEL_ID} is an ad slot; the ad adapters check it through
 * BaseHelperAdModelClass, so this class extends it.
 */
public class BaseAdModelClass extends BaseHelperAdModelClass {
}
