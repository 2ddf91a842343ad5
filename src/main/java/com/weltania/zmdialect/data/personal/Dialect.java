package com.weltania.zmdialect.data.personal;

import java.util.List;

/**
 * The 7-day sign-in of a dialect's guardian: the extra and the fixed score of each day and the
 * number of days signed so far
 */
public class Dialect {
    public List<Integer> signed_extra_list_app;
    public List<Integer> signed_fixed_list_app;
    public int signed_number;
}
