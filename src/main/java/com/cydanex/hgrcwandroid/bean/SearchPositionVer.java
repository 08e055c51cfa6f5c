/*
 * Pairs a version string with a two-level tree. SearchPosition keeps the group list and the map of
 * their members, and SearchPositionItem is the id/name pair used at both levels.
 */
package com.cydanex.hgrcwandroid.bean;

import java.util.List;
import java.util.Map;

/**
 * Position types for the search page ("searchPositions"), cached with their version: parent
 * groups, and for each parent id the positions under it.
 */
public class SearchPositionVer {
    private String ver;
    private SearchPosition datas;

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public SearchPosition getDatas() {
        return datas;
    }

    public void setDatas(SearchPosition datas) {
        this.datas = datas;
    }

    public static class SearchPosition {
        private List<SearchPositionItem> parent;
        /**
         * The map is keyed by the parent id as a String, so look up a group's members with that
         * parent item's getId(). Map.get returns null for a group with no entry; for example,
         * child.get("5") is null unless "5" is a key.
         */
        private Map<String, List<SearchPositionItem>> child;

        public List<SearchPositionItem> getParent() {
            return parent;
        }

        public void setParent(List<SearchPositionItem> parent) {
            this.parent = parent;
        }

        public Map<String, List<SearchPositionItem>> getChild() {
            return child;
        }

        public void setChild(Map<String, List<SearchPositionItem>> child) {
            this.child = child;
        }
    }

    /**
     * Used for both groups and their members; a group's id is the key into child.
     */
    public static class SearchPositionItem {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
