// Stand-in for the CAs' LDAP CRL distribution points (ldap://host:389/<dn>?certificateRevocationList):
// an UnboundID in-memory directory on 127.0.0.1 holding the given base entries. A CA (or a test)
// publishes its CRL by adding an entry with certificateRevocationList;binary (end-entity CRL) or
// authorityRevocationList;binary (ARL); a DN=FILE argument loads one CRL file at start.
// Usage: java -cp <unboundid-ldapsdk jar> stubs/server/LdapCrlServer.java PORT [BASE_DN] [DN=CRL_FILE ...]
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.RDN;

import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public class LdapCrlServer {
    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        String base = args.length > 1 && !args[1].endsWith(".crl") ? args[1] : "c=kr";
        InMemoryDirectoryServerConfig cfg = new InMemoryDirectoryServerConfig(base);
        // Schema checking is off in this stub, so entries carrying only objectClass top are
        // accepted, unlike a schema-checking directory.
        cfg.setSchema(null);
        cfg.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), port, null));
        InMemoryDirectoryServer ds = new InMemoryDirectoryServer(cfg);
        RDN rdn = new DN(base).getRDN();
        ds.add(new Entry(base, new Attribute("objectClass", "top"),
                new Attribute(rdn.getAttributeNames()[0], rdn.getAttributeValues()[0])));
        for (int i = 1; i < args.length; i++) {
            int eq = args[i].lastIndexOf('=');
            if (!args[i].endsWith(".crl") || eq < 0) continue;
            ds.add(new Entry(args[i].substring(0, eq), new Attribute("objectClass", "top", "cRLDistributionPoint"),
                    new Attribute("certificateRevocationList;binary", Files.readAllBytes(Paths.get(args[i].substring(eq + 1))))));
        }
        ds.startListening();
        System.out.println("LdapCrlServer listening on 127.0.0.1:" + port + " base " + base);
    }
}
