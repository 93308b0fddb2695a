/*
 * Serializable product variant holding a stock count, a list of option values and a regular and a
 * sale price. getActualPrice chooses which price counts. setAdvertPrice fills both prices from an
 * Advert only when the variant has neither. toString joins the option values and adds the actual
 * price when it is not zero.
 */
package com.garvetro.appsapi.mobile;

import app.logging.DebugLogger;
import app.util.FormatUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class Variant implements Serializable {

	public static class OptionValue implements Serializable {

		public int id;

		public String name;

		public String optionType;

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getOptionType() {
			return optionType;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	public int countOnHand;

	public long id;

	public List<OptionValue> optionValues;

	public BigDecimal price;

	public BigDecimal salePrice;

	/**
	 * salePrice is returned whenever FormatUtils.isZero(salePrice) is false; otherwise price is
	 * returned, which may be null.
	 */
	public BigDecimal getActualPrice() {
		return !FormatUtils.isZero(salePrice) ? salePrice : price;
	}

	public int getCountOnHand() {
		return countOnHand;
	}

	public long getId() {
		return id;
	}

	public List<OptionValue> getOptionValues() {
		return optionValues;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public BigDecimal getSalePrice() {
		return salePrice;
	}

	public void setAdvertPrice(final Advert advert) {
		// If either price is already set nothing changes, so a variant's own price is never
		// overwritten.
		if ((price == null) && (salePrice == null)) {
			this.price = advert.getPrice();
			this.salePrice = advert.getSalePrice();
		}
	}

	@Override
	public String toString() {
		final String s = FormatUtils.join(optionValues, " / ", false);
		final BigDecimal actualPrice = getActualPrice();
		return !FormatUtils.isZero(actualPrice) ? DebugLogger.appendWith(s, " ").append(FormatUtils.formatAmount(actualPrice)).toString() : s;
	}
}
