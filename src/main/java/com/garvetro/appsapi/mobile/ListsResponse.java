/*
 * Holds a list of named counts. getAdverts returns the lists field, and each ListTotal pairs a
 * list name with its int count.
 */
package com.garvetro.appsapi.mobile;

import java.util.ArrayList;

public class ListsResponse {
    public ArrayList<ListTotal> lists;

    public ArrayList<ListTotal> getAdverts() {
        return lists;
    }


    public static class ListTotal {
        public int count;
        public String listName;

        public int getCount() {
            return count;
        }

        public String getListName() {
            return listName;
        }
    }
}
