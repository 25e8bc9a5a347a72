package logging;

import collections.CollectionUtils;
import collections.ListFactory;
import lambdas.IndexedLambda;
import runtime.Intrinsics;
import text.RegexMatch;
import text.RegexPattern;
import text.StringReplacer;
import text.StringSearch;

import java.util.LinkedHashSet;
import java.util.List;

/**
 * Redacts credentials and tokens from log text.
 *
 * First every regex pattern for common auth shapes (passwords, tokens, Authorization
 * headers, JWTs, credentials in connection URLs) is replaced, then every secret held in
 * {@link #recentSecrets} is replaced by "***".
 */
public abstract class SecretRedactor {
    public static final List<RegexPattern> PATTERNS;
    /**
     * Guarded by synchronizing on the set itself; redact holds that lock only while copying it.
     */
    public static final LinkedHashSet<String> recentSecrets;

    static {
        RegexPattern compile = new RegexPattern("(?i)(password|passwd|pwd)\\s*[:=]\\s*[^\\s,;\"']+");
        RegexPattern compile2 = new RegexPattern("(?i)(access_token|refresh_token|id_token|token)\\s*[:=]\\s*[^\\s,;\"']+");
        RegexPattern compile3 = new RegexPattern("(?i)Authorization\\s*:\\s*(Bearer|Basic)\\s+\\S+");
        // Each of the three dot-separated segments needs at least 8 characters, so short strings
        // starting with eyJ are left alone.
        RegexPattern jwtPattern = new RegexPattern("eyJ[A-Za-z0-9_-]{8,}\\.[A-Za-z0-9_-]{8,}\\.[A-Za-z0-9_-]{8,}");
        PATTERNS = ListFactory.listOf(new RegexPattern[]{compile, compile2, compile3, jwtPattern,
                new RegexPattern("\\b(tcp|ssl|mqtt|mqtts|ws|wss)://[^/\\s:@]+:[^@\\s]+@", 0)});
        recentSecrets = new LinkedHashSet<>();
    }

    public static String redact(String input) {
        Intrinsics.checkNotNullParameter(input, "input");
        for (RegexPattern regexPattern : PATTERNS) {
            IndexedLambda replacer = new IndexedLambda(24);
            Intrinsics.checkNotNullParameter(input, "input");
            RegexMatch match = regexPattern.find(input);
            if (match == null) {
                // No match leaves the input as it is.
                input = input.toString();
            } else {
                int length = input.length();
                StringBuilder builder = new StringBuilder(length);
                int index = 0;
                do {
                    builder.append((CharSequence) input, index, match.range().start);
                    builder.append((CharSequence) replacer.invoke(match));
                    // Copying resumes just past the match; a match at 3..7 resumes from index 8.
                    index = match.range().endInclusive + 1;
                    match = match.next();
                } while (index < length && match != null);
                // Appends the tail after the last match.
                if (index < length) {
                    builder.append((CharSequence) input, index, length);
                }
                input = builder.toString();
                Intrinsics.checkNotNullExpressionValue(input, "toString(...)");
            }
        }

        LinkedHashSet linkedHashSet = recentSecrets;
        List secrets;
        synchronized (linkedHashSet) {
            // The copy lets replacement run without holding the lock while other threads add
            // secrets.
            secrets = CollectionUtils.toList(linkedHashSet);
        }

        // Runs after the patterns. A secret already partly masked above no longer matches in full
        // and is left as is.
        for (String secret : (List<String>) secrets) {
            if (StringSearch.contains(input, secret, false)) {
                input = StringReplacer.replace(input, secret, "***");
            }
        }
        return input;
    }
}
