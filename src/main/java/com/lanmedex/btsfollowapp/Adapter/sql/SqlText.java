package com.lanmedex.btsfollowapp.Adapter.sql;

/**
 * Used by the query builders in this package, which quote every value.
 */
public class SqlText {
    // Doubles single quotes so a value can sit inside a quoted SQL literal; null stays null.
    static String escape(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
