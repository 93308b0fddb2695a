/*
 * Holds two lists, hot offers and promo heroes, each with a getter and setter that pass the list
 * through as is.
 */
package com.garvetro.appsapi.mobile;

import java.util.ArrayList;

public class HomePageResponse {
    public ArrayList<HotOffer> hotOffers;
    public ArrayList<PromoHero> promoHeroes;

    public ArrayList<HotOffer> getHotOffers() {
        return hotOffers;
    }

    public ArrayList<PromoHero> getPromoHeroes() {
        return promoHeroes;
    }

    public void setHotOffers(ArrayList<HotOffer> hotOffers) {
        this.hotOffers = hotOffers;
    }

    public void setPromoHeroes(ArrayList<PromoHero> promoHeroes) {
        this.promoHeroes = promoHeroes;
    }
}
