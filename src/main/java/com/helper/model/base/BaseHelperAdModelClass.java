package com.helper.model.base;

import java.io.Serializable;

/**
 * Base of list items that can share a list with native ads: an item with model id 1 is an ad slot.
 */
public class BaseHelperAdModelClass implements Serializable {

    private int modelId;

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }
}
