/*
 * Holds one joke with its id, text and category id, all as strings.
 */
package com.zendalin.laughterload.domains;

import com.google.gson.annotations.SerializedName;

public class Jokes {

    @SerializedName("jokesId")
    private String jokesId;

    @SerializedName("jokesText")
    private String jokesText;

    @SerializedName("categoryId")
    private String categoryId;

    /**
     * A text-only joke, whose id and category id stay null.
     */
    public Jokes(String jokesText) {
        this.jokesText = jokesText;
    }

    public Jokes(String jokes_id, String jokes, String categoryId) {
        this.jokesId = jokes_id;
        this.jokesText = jokes;
        this.categoryId = categoryId;
    }

    /**
     * FavouriteListAdapter passes this to Integer.parseInt, so ids reaching it must be decimal
     * integers.
     */
    public String getJokesId() {
        return jokesId;
    }

    public void setJokesId(String jokesId) {
        this.jokesId = jokesId;
    }

    public String getJokesText() {
        return jokesText;
    }

    public void setJokesText(String jokesText) {
        this.jokesText = jokesText;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
