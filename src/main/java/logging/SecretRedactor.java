/*
 * Holds static redaction state shared by all callers: a list of regexes built once at class load,
 * and a LinkedHashSet of literal secrets guarded by its own monitor. redact copies the set while
 * holding that lock, so it never holds the lock while rewriting text.
 */
package logging;

import kotlin.collections.CollectionsKt;
import lambdas.IndexedLambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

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
    public static final List<Regex> PATTERNS;
    public static final LinkedHashSet<String> recentSecrets;

    static {
        Regex passwordPattern = new Regex("(?i)(password|passwd|pwd)\\s*[:=]\\s*[^\\s,;\"']+");
        Regex tokenPattern = new Regex("(?i)(access_token|refresh_token|id_token|token)\\s*[:=]\\s*[^\\s,;\"']+");
        Regex authHeaderPattern = new Regex("(?i)Authorization\\s*:\\s*(Bearer|Basic)\\s+\\S+");
        Regex jwtPattern = new Regex("eyJ[A-Za-z0-9_-]{8,}\\.[A-Za-z0-9_-]{8,}\\.[A-Za-z0-9_-]{8,}");
        PATTERNS = CollectionsKt.listOf(new Regex[]{passwordPattern, tokenPattern, authHeaderPattern, jwtPattern,
                new Regex("\\b(tcp|ssl|mqtt|mqtts|ws|wss)://[^/\\s:@]+:[^@\\s]+@")});
        recentSecrets = new LinkedHashSet<>();
    }

    public static String redact(String input) {
        Intrinsics.checkNotNullParameter(input, "input");
        for (Regex regexPattern : PATTERNS) {
            IndexedLambda replacer = new IndexedLambda(24);
            MatchResult match = regexPattern.find(input, 0);
            if (match == null) {
                input = input.toString();
            } else {
                int length = input.length();
                StringBuilder builder = new StringBuilder(length);
                int index = 0;
                // Matches are replaced left to right with whatever the IndexedLambda returns. For
                // "pwd=abc, x" the match covers indexes 0 to 6, so index becomes 7 and ", x" is
                // copied unchanged.
                do {
                    builder.append(input, index, match.getRange().getStart());
                    builder.append((CharSequence) replacer.invoke(match));
                    index = match.getRange().getEndInclusive() + 1;
                    match = match.next();
                } while (index < length && match != null);
                // Text after the last match is copied only when the loop stopped before the end.
                if (index < length) {
                    builder.append(input, index, length);
                }
                input = builder.toString();
            }
        }

        LinkedHashSet linkedHashSet = recentSecrets;
        List secrets;
        synchronized (linkedHashSet) {
            secrets = CollectionsKt.toList(linkedHashSet);
        }

        for (String secret : (List<String>) secrets) {
            // Replacement is literal and case-sensitive; each occurrence of a secret becomes ***.
            if (StringsKt.contains(input, secret, false)) {
                input = StringsKt.replace(input, secret, "***", false);
            }
        }
        return input;
    }
}
