/*
 * Holds one joke category, an id string and a display name. No setter is shown, so the fields are
 * filled only by the constructor or by Gson when it reads JSON.
 */
package com.zendalin.laughterload.domains;

import com.google.gson.annotations.SerializedName;

/**
 * Gson maps JSON keys by the SerializedName values, as in Jokes.
 */
public class Category {

    @SerializedName("categoryId")
    private String categoryId;

    @SerializedName("categoryName")
    private String categoryName;

    public Category(String categoryId, String categoryName) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
