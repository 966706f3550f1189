// Replacement for TokenEnchant's enchant handler: one enchant's settings, read from config.properties
// as <key>.alias, .display-name, .cost, .cost-increment, .max, .refund-rate, .occurrence,
// .description and .version.
package com.welvinia.tokenenchant.api;

import java.util.Properties;

public class CEHandler {
    private final String alias;
    public final String displayName;
    public final double cost;
    public final double costIncrement;
    public final int max;
    public final double refundRate;
    public final double occurrence;
    public final String description;
    public final String version;

    public CEHandler(String key, Properties config) {
        alias = config.getProperty(key + ".alias", key);
        displayName = config.getProperty(key + ".display-name", alias);
        cost = Double.parseDouble(config.getProperty(key + ".cost", "0"));
        costIncrement = Double.parseDouble(config.getProperty(key + ".cost-increment", "0"));
        max = Integer.parseInt(config.getProperty(key + ".max", "0"));
        refundRate = Double.parseDouble(config.getProperty(key + ".refund-rate", "0"));
        occurrence = Double.parseDouble(config.getProperty(key + ".occurrence", "0"));
        description = config.getProperty(key + ".description");
        version = config.getProperty(key + ".version");
    }

    public String getAlias() {
        return alias;
    }

    // the cost of one level: the base cost, plus the increment for each level above the first
    public double costOf(int level) {
        return cost + (level - 1) * costIncrement;
    }
}
