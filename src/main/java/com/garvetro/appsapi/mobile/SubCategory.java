/*
 * Serializable holder for one subcategory: its title, slug, image and two links, plus a list of
 * adverts. Every member is a public field with a matching getter and setter that read or assign it
 * directly. Nothing is checked or copied, so setAdverts keeps the caller's own list and null is
 * accepted for every field.
 */
package com.garvetro.appsapi.mobile;

import java.io.Serializable;
import java.util.ArrayList;

public class SubCategory implements Serializable {

	public ArrayList<Advert> adverts;

	public String browseUrl;

	public String categoryUrl;

	public String imageUrl;

	public String slug;

	public String title;

	public ArrayList<Advert> getAdverts() {
		return adverts;
	}

	public String getBrowseUrl() {
		return browseUrl;
	}

	public String getCategoryUrl() {
		return categoryUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getSlug() {
		return slug;
	}

	public String getTitle() {
		return title;
	}

	public void setAdverts(final ArrayList<Advert> adverts) {
		this.adverts = adverts;
	}

	public void setBrowseUrl(final String browseUrl) {
		this.browseUrl = browseUrl;
	}

	public void setCategoryUrl(final String categoryUrl) {
		this.categoryUrl = categoryUrl;
	}

	public void setImageUrl(final String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setSlug(final String slug) {
		this.slug = slug;
	}

	public void setTitle(final String title) {
		this.title = title;
	}
}
