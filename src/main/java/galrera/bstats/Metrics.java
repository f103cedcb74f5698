/*
 * Wraps the bStats library's Metrics class and its SimplePie and DrilldownPie charts as nested
 * subclasses with the same names. Each constructor passes its arguments unchanged to the library
 * class, so code in this package can use galrera.bstats.Metrics and its nested chart types.
 */
package galrera.bstats;

import java.util.Map;
import java.util.concurrent.Callable;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * bStats through the bstats-bukkit library, which the build relocates into galrera.bstats.
 */
public class Metrics extends org.bstats.bukkit.Metrics {

    public Metrics(JavaPlugin plugin, int serviceId) {
        super(plugin, serviceId);
    }

    public static class SimplePie extends org.bstats.charts.SimplePie {
        public SimplePie(String chartId, Callable<String> callable) {
            super(chartId, callable);
        }
    }

    public static class DrilldownPie extends org.bstats.charts.DrilldownPie {
        public DrilldownPie(String chartId, Callable<Map<String, Map<String, Integer>>> callable) {
            super(chartId, callable);
        }
    }
}
