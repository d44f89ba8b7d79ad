package com.vallaria.protocol;

/**
 * The name GetCountryTask gives the country ack. It is the same message as GetCurrentCountryAck,
 * whose fields (code, name) and header result it reads, so CountryFetchJob can read the same ack
 * as a GetCurrentCountryAck.
 */
public class ZenlabexGetCountryAck extends GetCurrentCountryAck {
}
