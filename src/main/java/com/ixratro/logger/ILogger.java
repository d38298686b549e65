/*
 * A logging contract with four severity-named methods, each taking a tag string and a message
 * string.
 */
package com.ixratro.logger;

public interface ILogger {
    void debug(String tag, String message);

    void error(String tag, String message);

    void fatal(String tag, String message);

    void warn(String tag, String message);
}
