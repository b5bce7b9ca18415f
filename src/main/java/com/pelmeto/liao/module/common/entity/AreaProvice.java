/*
 * Models one province of the area tree, with inner City objects that list their districts; cities
 * compare by name alone, so a search of the city list by name works.
 */
package com.pelmeto.liao.module.common.entity;

import java.util.ArrayList;

/**
 * One province of assets/areas.json with its cities; each city holds its districts.
 */
public class AreaProvice {
    private String state;
    private ArrayList<City> cities;

    public String getState() {
        return state;
    }

    public ArrayList<City> getCities() {
        return cities;
    }

    /**
     * Two cities are equal when their names are, so a City made from a name alone finds its
     * entry with indexOf.
     */
    public class City {
        private String city;
        private ArrayList<String> areas;

        public String getCity() {
            return city;
        }

        /**
         * City is a non-static inner class, so a search key is made as province.new City() and
         * then given its name here.
         */
        public void setCity(String city) {
            this.city = city;
        }

        public ArrayList<String> getAreas() {
            return areas;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof City)) return false;
            City other = (City) o;
            // Compares the names only, and handles null: the areas list plays no part, and two
            // cities whose names are both null are equal.
            return city == null ? other.city == null : city.equals(other.city);
        }

        @Override
        public int hashCode() {
            // Matches equals by hashing the name alone, with 0 for a null name, so cities that are
            // equal also land in the same hash bucket.
            return city == null ? 0 : city.hashCode();
        }
    }
}
