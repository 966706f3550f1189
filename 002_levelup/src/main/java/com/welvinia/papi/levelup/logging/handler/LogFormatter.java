package com.welvinia.papi.levelup.logging.handler;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class LogFormatter extends Formatter {
    // the record's message with its parameters filled in
    @Override
    public String format(LogRecord record) {
        return formatMessage(record);
    }
}
