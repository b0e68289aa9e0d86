/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.talvifen.ui.auction.entity.request;

public class OfferPrice {
}
