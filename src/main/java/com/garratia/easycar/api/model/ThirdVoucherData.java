/*
 * Wraps the accounts list, which is initialised to an empty list on construction.
 */
package com.garratia.easycar.api.model;

import java.util.ArrayList;
import java.util.List;

public class ThirdVoucherData {
    public List<ThirdVocher> accounts = new ArrayList<ThirdVocher>();
}
