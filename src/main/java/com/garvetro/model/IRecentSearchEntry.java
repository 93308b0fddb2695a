package com.garvetro.model;

/**
 * Implemented by entries kept as recent searches, exposing their creation time.
 */
public interface IRecentSearchEntry
{
    /**
     * @return the point in time this item was created
     */
    long getCreationDate();
}
