/*
 * Holds a title, category, description and an int thumbnail for one icon entry. It has plain
 * getters and setters, and a constructor that fills all four fields.
 */
package com.pelbera.b2bdashboard.Model;

public class AppIconList {

    private String Title;
    private String Category;
    private String Description;
    /**
     * An int rather than an image; nothing in this class says what the number refers to.
     */
    private int Thumbnail;

    /**
     * Leaves the strings null and the thumbnail 0.
     */
    public AppIconList() {
    }

    public AppIconList(
            String title, String category, String description, int thumbnail) {
        Title = title;
        Category = category;
        Description = description;
        Thumbnail = thumbnail;
    }

    public String getTitle() {
        return Title;
    }

    public String getCategory() {
        return Category;
    }

    public String getDescription() {
        return Description;
    }

    public int getThumbnail() {
        return Thumbnail;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setThumbnail(int thumbnail) {
        Thumbnail = thumbnail;
    }
}
