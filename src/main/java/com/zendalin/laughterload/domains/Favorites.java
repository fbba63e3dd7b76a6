/*
 * Pairs a joke with the id of its favourite record, and the one-argument constructor leaves that
 * id null. It keeps Object's equals, so list removal matches by identity.
 */
package com.zendalin.laughterload.domains;

public class Favorites {

    private String favoritesId;

    private Jokes jokes;

    public Favorites(Jokes joke) {
        this.jokes = joke;
    }

    public Favorites(String favoritesId, Jokes joke) {
        this.favoritesId = favoritesId;
        this.jokes = joke;
    }

    public String getFavoritesId() {
        return favoritesId;
    }

    public void setFavoritesId(String favoritesId) {
        this.favoritesId = favoritesId;
    }


    public Jokes getJokes() {
        return jokes;
    }

    public void setJokes(Jokes jokes) {
        this.jokes = jokes;
    }
}
