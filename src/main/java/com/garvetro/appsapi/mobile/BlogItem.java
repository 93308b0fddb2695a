/*
 * Holds one blog entry: title, links, category, blurb, view count, id and publish date, filled by
 * the constructor or by setters.
 */
package com.garvetro.appsapi.mobile;

import java.util.Date;

public class BlogItem {

	public String	title;
	public String	blogUrl;
	public String	imageUrl;
	public String	categoryName;
	public String	blogBlurb;
	public Integer	numViews;
	public Integer	id;
	/**
	 * Neither this field nor publishedAt is set by the constructor, and neither has a setter, so
	 * both stay null unless the public field is written directly.
	 */
	public String	categorySlug;
	public Date	publishedAt;

	// The sixth argument is accepted but not stored.
	public BlogItem(String title, String blogUrl, String imageUrl, String categoryName, String blogBlurb, Integer ignored, Integer numViews, Integer id) {
		super();
		this.title = title;
		this.blogUrl = blogUrl;
		this.imageUrl = imageUrl;
		this.categoryName = categoryName;
		this.blogBlurb = blogBlurb;
		// numViews comes from the seventh argument and id from the eighth, which skips over the
		// sixth.
		this.numViews = numViews;
		this.id = id;
	}

	public String getBlogBlurb() {
		return blogBlurb;
	}

	public String getBlogUrl() {
		return blogUrl;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getCategorySlug() {
		return categorySlug;
	}

	public Integer getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public Integer getNumViews() {
		return numViews;
	}

	public Date getPublishedAt() {
		return publishedAt;
	}

	public String getTitle() {
		return title;
	}

	public void setBlogBlurb(String blogBlurb) {
		this.blogBlurb = blogBlurb;
	}

	public void setBlogUrl(String blogUrl) {
		this.blogUrl = blogUrl;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setNumViews(Integer numViews) {
		this.numViews = numViews;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
