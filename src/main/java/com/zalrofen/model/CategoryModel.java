/*
 * Pairs an id with a display name; Gson can fill it from the Id and Name keys, or code can build
 * one through the constructor.
 */
package com.zalrofen.model;

import com.google.gson.annotations.SerializedName;

/** A class category (e.g. Primary) used to filter the class list. */
public class CategoryModel {

    @SerializedName("Id")
    private int id;

    @SerializedName("Name")
    private String name;

    public CategoryModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
