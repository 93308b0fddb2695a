/*
 * Holds one page of blog results with the available categories and paging counts. appendResults
 * merges a later page into this one, so the blog list grows page by page.
 */
package com.garvetro.appsapi.mobile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BrowseBlogResponse implements Serializable {

	public static class BlogCategory implements Serializable {
		/**
		 * Gson reads these two fields from the JSON keys category_name and category_slug, and
		 * toString returns the name.
		 */
		@SerializedName("category_name") public String	name;
		@SerializedName("category_slug") public String	slug;

		public String getName() {
			return name;
		}

		public String getSlug() {
			return slug;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	public List<BlogItem>			blogs;
	public ArrayList<BlogCategory>	availableCategories;
	public int						currentPage;
	public int						totalPages;
	public int						resultCount;

	/**
	 * Adds the newer page's blogs and takes its categories and counts, while currentPage keeps its
	 * old value. Both blog lists must be non-null, or addAll throws.
	 */
	public void appendResults(BrowseBlogResponse body) {
		blogs.addAll(body.blogs);
		availableCategories = body.availableCategories;
		resultCount = body.resultCount;
		totalPages = body.totalPages;
	}

	public ArrayList<BlogCategory> getAvailableCategories() {
		return availableCategories;
	}

	public List<BlogItem> getBlogs() {
		return blogs;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public int getResultCount() {
		return resultCount;
	}

	public int getTotalPages() {
		return totalPages;
	}
}
