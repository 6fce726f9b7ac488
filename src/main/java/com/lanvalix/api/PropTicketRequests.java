/*
 * Requests the ticket info, which takes no arguments, and passes the caller's tag and fid only to
 * the PropTicketCountHandler that reads the reply.
 */
package com.lanvalix.api;

import com.lanvalix.http.HttpClientFactory;
import com.lanvalix.net.handler.PropTicketCountHandler;

public class PropTicketRequests {

    public static void fetchTicketCount(Object tag, final int fid) {
        HttpClientFactory.createApiService().getCandyTicketInfo()
                .enqueue(new PropTicketCountHandler(tag, fid));
    }
}
