package kr.co.solveza.lib.fido.authenticator.common.auth.command;

import kr.co.solveza.lib.fido.uaf.metadata.rgbPalletteEntry;

/**
 * One palette entry (r, g, b) of a PNG characteristics descriptor in the authenticator's TLV
 * commands; the same entry as the metadata's rgbPalletteEntry.
 */
public class PalletteInfo extends rgbPalletteEntry {
}
