package com.vodyasov.amr;

import java.util.List;

/** Stand-in for the metadata library's listener (not served here); called on the main thread. */
public interface OnNewMetadataListener {
    void onNewHeaders(String streamUrl, List<String> icyInfo, List<String> icyDescription, List<String> icyGenre, List<String> icyUrl, List<String> isIcyPrivate);

    void onNewStreamTitle(String streamUrl, String title);
}
