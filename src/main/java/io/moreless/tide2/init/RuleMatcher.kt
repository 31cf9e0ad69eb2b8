package io.moreless.tide2.init

object RuleMatcher {
    /**
     * Rules starting with '!' exclude the value; otherwise the value has to equal one of the rules.
     * A missing or empty list, or a blank value, always matches.
     */
    fun matchesRules(rules: List<String>?, value: String): Boolean {
        if (rules.isNullOrEmpty() || value.isBlank()) return true
        // Exclusions apply only when every rule starts with '!'. In a mixed list, '!' rules are
        // compared literally. For example, ["!US","!CA"] rejects "us" and accepts "de".
        if (rules.all { it.startsWith('!') }) {
            for (rule in rules) {
                if (value.equals(rule.substring(1), ignoreCase = true)) {
                    return false
                }
            }
            return true
        }
        return rules.any { value.equals(it, ignoreCase = true) }
    }

    /**
     * Whether any rule matches the version; a missing or empty list always matches.
     */
    fun matchesAnyVersion(rules: List<String>?, version: Int): Boolean {
        if (rules.isNullOrEmpty()) return true
        return rules.any {
            matchesVersionRule(it, version)
        }
    }

    /**
     * Rules are "N+" (at least N), "N-" (at most N), "A-B" (inclusive range) or an exact number.
     */
    fun matchesVersionRule(rule: String, version: Int): Boolean {
        when {
            // Suffix checks run before contains('-'), so "5-" means at most 5, not a range.
            rule.endsWith('+') -> {
                val range = rule.removeSuffix("+")
                val min = range.toIntOrNull() ?: return false
                return version >= min
            }
            rule.endsWith('-') -> {
                val range = rule.removeSuffix("-")
                val max = range.toIntOrNull() ?: return false
                return version <= max
            }
            rule.contains('-') -> {
                // "-3" splits into an empty min and fails. A range with min above max, such as
                // "20-10", never matches.
                val (minStr, maxStr) = rule.split('-', limit = 2).takeIf { it.size == 2 } ?: return false
                val min = minStr.toIntOrNull() ?: return false
                val max = maxStr.toIntOrNull() ?: return false
                return version in min..max
            }
            else -> {
                val exact = rule.toIntOrNull() ?: return false
                return exact == version
            }
        }
    }
}
