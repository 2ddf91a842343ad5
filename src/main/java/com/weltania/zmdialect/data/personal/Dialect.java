/*
 * Holds the count of days signed plus two integer lists, signed_fixed_list_app and
 * signed_extra_list_app.
 */
package com.weltania.zmdialect.data.personal;

import java.util.List;

/**
 * A guardian's 7-day sign-in: days signed so far and each day's fixed and extra score
 */
public class Dialect {
    public int signed_number;
    public List<Integer> signed_fixed_list_app;
    public List<Integer> signed_extra_list_app;
}
