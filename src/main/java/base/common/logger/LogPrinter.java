/*
 * Receives one fully formatted log entry, header and message included.
 */
package base.common.logger;

public interface LogPrinter {
    void print(String log);
}
