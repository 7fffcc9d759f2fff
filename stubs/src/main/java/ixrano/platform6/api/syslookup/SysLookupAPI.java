/*
 * Stand-in for the platform's lookup service: the secret-level codes a user of a level may read.
 */
package ixrano.platform6.api.syslookup;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class SysLookupAPI {

    /** The codes "1" up to the level: "3" gives 1, 2, 3. */
    public List<String> getSecretWordList(String level) {
        List<String> codes = new ArrayList<>();
        for (int i = 1; i <= Integer.parseInt(level); i++) {
            codes.add(String.valueOf(i));
        }
        return codes;
    }
}
