/*
 * Mutable holder for one listing's attributes, exposed both as public fields and through getters
 * and setters. Prices are BigDecimal. The product feature list sits inside a nested Features
 * object, which getFeatures and setFeatures flatten to a plain list.
 */
package com.garvetro.appsapi.createlisting.attributeclasses;

import java.math.BigDecimal;
import java.util.ArrayList;

public class Advert {
    public String title;
    public String description;
    public String saleType;
    public Integer year;
    public BigDecimal price;
    public String condition;
    public String taxonSlug;
    public String brandSlug;
    /**
     * A Boolean, so it can be null when set through the setter or left unset by the no-arg
     * constructor.
     */
    public Boolean published;
    public BigDecimal salePrice;
    public String externalId;
    public String code;
    public String specifications;
    public String notes;
    /**
     * Holds the feature list one level down, under productFeatures, so a JSON form of this class
     * nests it the same way.
     */
    public Features features;
    public String advertURL;
    /**
     * The setter stores the caller's list itself, so later changes to that list show up here.
     */
    public ArrayList<String> imageURLs;
    public String sellerName;

    /**
     * Can return null; unboxing the result into a boolean would then throw.
     */
    public Boolean isPublished() {
        return published;
    }

    public String getSpecifications() {
        return specifications;
    }

    public String getAdvertURL() {
        return advertURL;
    }

    public BigDecimal getSalePrice() {
        return salePrice;
    }

    public String getSellerName() {
        return sellerName;
    }

    public Integer getYear() {
        return year;
    }

    public String getSaleType() {
        return saleType;
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getNotes() {
        return notes;
    }

    public static class Features {
        public ArrayList<String> productFeatures;
    }

    /**
     * Returns null when no wrapper exists. When a wrapper exists, the result is its inner list,
     * which may itself be null.
     */
    public ArrayList<String> getFeatures() {
        return features==null ? null : features.productFeatures;
    }

    public void setAdvertURL(String advertURL) {
        this.advertURL = advertURL;
    }

    public void setPublished(Boolean published){
        this.published = published;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public ArrayList<String> getImageURLs() {
        return imageURLs;
    }

    public String getCondition() {
        return condition;
    }

    public String getTaxonSlug() {
        return taxonSlug;
    }

    public String getBrandSlug() {
        return brandSlug;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setTaxonSlug(String taxonSlug) {
        this.taxonSlug = taxonSlug;
    }

    public void setSaleType(String saleType) {
        this.saleType = saleType;
    }

    public void setSalePrice(BigDecimal salePrice) {
        this.salePrice = salePrice;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
    }

    /**
     * A null argument removes the wrapper. Any other list, even an empty one, gets a fresh wrapper
     * around that same list, so getFeatures then returns it rather than null.
     */
    public void setFeatures(ArrayList<String> f) {	if(f==null) features = null; else { features = new Features(); features.productFeatures = f; } }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public void setDescription(String description){
        this.description = description;
    }

    public void setPrice(BigDecimal price){
        this.price = price;
    }

    public void setImageURLs(ArrayList<String> urls){
        this.imageURLs = urls;
    }

    public void setCondition(String condition){
        this.condition = condition;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public void setBrandSlug(String brandSlug){
        this.brandSlug = brandSlug;
    }

    public void setExternalId(String externalId){
        this.externalId = externalId;
    }

    /**
     * Leaves every field null.
     */
    public Advert() {

    }

    /**
     * Prices pass through BigDecimal.valueOf(double), which uses the double's canonical string form. For
     * example, 0.1 stays 0.1. published is a
     * primitive here, so it is never null, and features is left null.
     */
    public Advert(String title, String description, String saleType, Integer year, Double price, String condition, String taxonSlug, String brandSlug, boolean published, Double salePrice, String externalId, String code, String notes, String advertURL, ArrayList<String> imageURLs, String sellerName) {
        this.title = title;
        this.description = description;
        this.saleType = saleType;
        this.year = year;
        // A null price stays null instead of failing on unboxing; salePrice below is handled the
        // same way.
        if(price == null) { this.price = null; } else { this.price = BigDecimal.valueOf(price.doubleValue()); }
        this.condition = condition;
        this.taxonSlug = taxonSlug;
        this.brandSlug = brandSlug;
        this.published = published;
        if(salePrice == null) { this.salePrice = null; } else { this.salePrice = BigDecimal.valueOf(salePrice.doubleValue()); }
        this.externalId = externalId;
        this.code = code;
        this.notes = notes;
        this.advertURL = advertURL;
        this.imageURLs = imageURLs;
        this.sellerName = sellerName;

    }

}
