/*
 * Names the six operation kinds a request can carry; Gson reads and writes them by these exact
 * constant names.
 */
package kr.co.solveza.lib.fido.fidoclient.asm.message;

public enum Request {
    GetInfo,
    Register,
    Authenticate,
    Deregister,
    GetRegistrations,
    OpenSettings;
}
