/*
 * Adds nothing to BasicStatsLogger; ShareStats extends it for its logging methods.
 */
package app.stats;

import com.lanvalix.utils.BasicStatsLogger;

public class StatsBase extends BasicStatsLogger {


}
