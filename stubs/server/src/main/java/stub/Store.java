// Part of the stand-in for the app's back end (see StubServer): the data it serves, made at start
// and kept in memory.
package stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

final class Store {
    private static final long HOUR = 3_600_000L;

    final Map<String, JSONObject> categories = new LinkedHashMap<>();
    final Map<String, JSONObject> lots = new LinkedHashMap<>();
    final List<JSONObject> banners = new ArrayList<>();
    private final Map<String, Integer> searchCounts = new LinkedHashMap<>();
    final java.util.Set<String> favorites = new java.util.LinkedHashSet<>();
    /**
     * The partners that sell lots, by creditor number.
     */
    final Map<String, JSONObject> partners = new java.util.HashMap<>();
    private long nextBidId = 1;
    /**
     * The orders made when a lot closes with a bid, by order id; each closed lot won holds its
     * order id.
     */
    final Map<String, JSONObject> orders = new LinkedHashMap<>();
    /**
     * The customers by e-mail address, the sign-in links sent and not yet used (token to e-mail
     * address), and the mail sent to each address.
     */
    final Map<String, JSONObject> customers = new LinkedHashMap<>();
    final Map<String, String> magicLinks = new java.util.HashMap<>();
    /**
     * The e-mail addresses of the password reset links sent, by token.
     */
    final Map<String, String> passwordResets = new java.util.HashMap<>();
    /**
     * The sessions given at sign-in: token to e-mail address.
     */
    final Map<String, String> sessions = new java.util.HashMap<>();
    /**
     * The passwords of the customers who have one, by e-mail address.
     */
    final Map<String, String> passwords = new java.util.HashMap<>();
    final Map<String, List<String>> mailboxes = new java.util.HashMap<>();
    /**
     * The SMS codes sent and not yet used (phone number to code), and the messages each phone number
     * got, which a test reads as the phone's owner would.
     */
    final Map<String, String> smsCodes = new java.util.HashMap<>();
    final Map<String, List<String>> smsInboxes = new java.util.HashMap<>();

    /**
     * [lastLotCloseMillis], when positive, makes the last lot close that long after [now].
     */
    Store(long now, long lastLotCloseMillis) {
        category("tuin", "Garden", "/veilingen/tuin");
        category("elektronica", "Electronics", "/veilingen/elektronica");
        category("vakantie", "Holidays", "/veilingen/vakantie");
        String[][] items = {
            {"Teak garden bench", "tuin"}, {"Electric lawn mower", "tuin"}, {"Patio heater", "tuin"},
            {"Noise-cancelling headphones", "elektronica"}, {"4K television", "elektronica"},
            {"Espresso machine", "elektronica"}, {"Smartwatch", "elektronica"},
            {"Weekend in Amsterdam", "vakantie"}, {"Ski week in Austria", "vakantie"},
            {"City trip Rome", "vakantie"}, {"Bicycle holiday Veluwe", "vakantie"}, {"Garden lights set", "tuin"},
        };
        for (int i = 0; i < items.length; i++) {
            JSONObject lot = new JSONObject()
                .put("id", String.valueOf(1001 + i))
                .put("name", items[i][0])
                .put("auctionName", categories.get(items[i][1]).getString("name") + " auction")
                .put("categoryId", items[i][1])
                .put("price", 100L * (5 + 7 * i))
                .put("currencyCode", "EUR")
                .put("bidCount", i % 4)
                .put("endDate", now + (i + 1) * HOUR)
                .put("latitude", 51.5 + 0.15 * i).put("longitude", 4.0 + 0.25 * i);
            lots.put(lot.getString("id"), lot.put("bids", new JSONArray()).put("images", new JSONArray().put("/images/" + items[i][1] + ".png")).put("isClosed", false));
        }
        partners.put("P100", new JSONObject().put("name", "Holiday Partners").put("creditorNumber", "P100")
            .put("imageUrl", "/images/vakantie.png").put("contact", "info@holidaypartners.example")
            .put("explanation", "Holiday Partners arranges the stays sold in the holiday auctions.")
            .put("customerService", "Weekdays from 9 to 17"));
        for (JSONObject lot : lots.values()) {
            if (lot.getString("categoryId").equals("vakantie")) lot.put("partnerInfo", partners.get("P100"));
        }
        // The smartwatch can be bought at once by its highest bidder; the city trip is a deal
        // sold at its price to whoever buys it first.
        lots.get("1007").put("directBuyRange", new JSONObject().put("start", 1).put("end", 100));
        lots.get("1010").put("oneClickBidEnabled", true);
        register(new JSONObject().put("email", "anna@example.com").put("password", "welkom123")
            .put("firstName", "Anna").put("lastName", "de Vries").put("phoneNumber", "+31612345678"));
        if (lastLotCloseMillis > 0) lots.get(String.valueOf(1000 + items.length)).put("endDate", now + lastLotCloseMillis);
        banners.add(new JSONObject().put("id", "b1").put("title", "New lots every day").put("linkToScreen", "https://www.auctions.example/veilingen/nieuw"));
    }

    /**
     * Page [page] (from 1) of [limit] reviews that customers gave lots of the lot's category, or of
     * the categories named in [pcIds]: twelve a category, from five stars down; the first shows the
     * category's picture.
     */
    synchronized JSONArray reviews(String auctionId, String pcIds, int page, int limit) {
        JSONObject lot = auctionId == null ? null : lots.get(auctionId);
        java.util.Set<String> categoryIds = new java.util.LinkedHashSet<>();
        if (pcIds != null && !pcIds.isEmpty()) categoryIds.addAll(List.of(pcIds.split(",")));
        else if (lot != null) categoryIds.add(lot.getString("categoryId"));
        List<JSONObject> all = new ArrayList<>();
        for (String categoryId : categoryIds) {
            if (!categories.containsKey(categoryId)) continue;
            for (int i = 0; i < 12; i++) {
                int n = all.size() + 1, stars = 5 - i / 3;
                all.add(new JSONObject().put("id", categoryId + "-" + i).put("customerName", "Customer " + n)
                    .put("createdAt", java.time.Instant.ofEpochSecond(1_760_000_000L + n * 86_400L).toString()).put("stars", stars)
                    .put("comment", categories.get(categoryId).getString("name") + ": as described, " + stars + " stars")
                    .put("images", i > 0 ? new JSONArray() : new JSONArray().put(new JSONObject()
                        .put("url", "/images/" + categoryId + ".png").put("thumbnailUrl", "/images/" + categoryId + ".png")))
                    .put("videos", new JSONArray()));
            }
        }
        long from = (long) (page - 1) * limit;
        return new JSONArray(all.subList((int) Math.min(from, all.size()), (int) Math.min(from + limit, all.size())));
    }

    private void category(String id, String name, String path) {
        categories.put(id, new JSONObject().put("id", id).put("name", name).put("title", name)
            .put("subCategories", new JSONArray()).put("path", path));
    }

    synchronized JSONObject category(String id) {
        JSONObject category = new JSONObject(categories.get(id).toString());
        long count = lots.values().stream().filter(l -> l.getString("categoryId").equals(id)).count();
        return category.put("count", count);
    }

    synchronized JSONArray allCategories() {
        JSONArray result = new JSONArray();
        categories.keySet().forEach(id -> result.put(category(id)));
        return result;
    }

    synchronized JSONObject categoryByPath(String path) {
        String trimmed = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        return categories.values().stream().filter(c -> c.getString("path").equals(trimmed))
            .findFirst().map(c -> category(c.getString("id"))).orElse(null);
    }

    /**
     * A lot with the lowest bid it takes next, its category, the lot of its category that follows it and
     * whether it shows reviews (it does when its category has any).
     */
    synchronized JSONObject lot(String id) {
        JSONObject lot = lots.get(id);
        if (lot == null) return null;
        return new JSONObject(lot.toString()).put("minimumBid", minimumBid(lot)).put("nextLotId", nextLotId(lot))
            .put("category", category(lot.getString("categoryId"))).put("showReviews", !reviews(id, null, 1, 1).isEmpty());
    }

    /**
     * The order made for the lot [lotId], or null.
     */
    synchronized JSONObject orderOf(String lotId) {
        return orders.values().stream().filter(o -> isOrderOf(o, lotId)).findFirst().orElse(null);
    }

    private static boolean isOrderOf(JSONObject order, String lotId) {
        return order.getJSONArray("lines").getJSONObject(0).getString("auctionId").equals(lotId);
    }

    /**
     * The lot of the day: the open lot with the most bids, the first of them on a tie; null when
     * every lot is closed.
     */
    synchronized JSONObject dailyPromotion() {
        JSONObject best = null;
        for (JSONObject lot : lots.values()) {
            if (!lot.getBoolean("isClosed") && (best == null || lot.getInt("bidCount") > best.getInt("bidCount"))) best = lot;
        }
        return best == null ? null : new JSONObject().put("auctionId", Long.parseLong(best.getString("id"))).put("title", best.getString("name"));
    }

    /**
     * The order offered to the runner-up of the closed lot [lotId] in its laughing second, or null.
     */
    synchronized JSONObject laughingSecondOf(String lotId) {
        return orders.values().stream().filter(o -> o.optBoolean("laughingSecond") && isOrderOf(o, lotId)).findFirst().orElse(null);
    }

    /**
     * The lots that [bidder] bid on, as lot() gives them, in the order of the store; a lot they
     * won carries the id of their order.
     */
    synchronized JSONArray lotsBidOnBy(String bidder) {
        JSONArray result = new JSONArray();
        for (JSONObject lot : lots.values()) {
            for (Object bid : lot.getJSONArray("bids")) {
                if (bidder.equals(((JSONObject) bid).optString("bidder"))) {
                    JSONObject mine = lot(lot.getString("id"));
                    JSONObject order = orderOf(lot.getString("id"));
                    if (order != null && order.getString("customer").equals(bidder)) mine.put("orderId", order.getString("orderId"));
                    result.put(mine);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * The open lots within the box from [south],[west] to [north],[east] as the map shows them, of
     * the given categories (all when none is given).
     */
    synchronized JSONArray mapLots(double south, double west, double north, double east, List<String> categoryIds) {
        JSONArray result = new JSONArray();
        for (JSONObject lot : lots.values()) {
            double latitude = lot.getDouble("latitude"), longitude = lot.getDouble("longitude");
            if (lot.getBoolean("isClosed") || latitude < south || latitude > north || longitude < west || longitude > east) continue;
            if (!categoryIds.isEmpty() && !categoryIds.contains(lot.getString("categoryId"))) continue;
            result.put(new JSONObject().put("id", lot.getString("id")).put("title", lot.getString("name"))
                .put("price", lot.getLong("price")).put("endDate", lot.getLong("endDate"))
                .put("image", lot.getJSONArray("images").getString(0)).put("latitude", latitude).put("longitude", longitude)
                .put("categoryId", lot.getString("categoryId")));
        }
        return result;
    }

    /**
     * Sends [email] a sign-in link, making the customer when the address is new.
     */
    synchronized void sendMagicLink(String email) {
        if (!email.contains("@")) throw new IllegalArgumentException("This is not an e-mail address");
        customer(email);
        String token = java.util.UUID.randomUUID().toString();
        magicLinks.put(token, email);
        mailboxes.computeIfAbsent(email, e -> new ArrayList<>()).add("https://www.auctions.example/magic-link/" + token);
    }

    /**
     * Sends a known [email] a link to choose a new password; an unknown address gets nothing.
     */
    synchronized void sendPasswordReset(String email) {
        if (!isKnown(email)) return;
        String token = java.util.UUID.randomUUID().toString();
        passwordResets.put(token, email);
        mailboxes.computeIfAbsent(email, e -> new ArrayList<>()).add("https://www.auctions.example/reset_password_by_token/" + token);
    }

    /**
     * Sets [password] for the account of the reset link [token], which then can't be used again;
     * gives the account's e-mail address.
     */
    synchronized JSONObject resetPassword(String token, String password) {
        String email = passwordResets.remove(token);
        if (email == null) throw new IllegalArgumentException("This link to reset your password is no longer valid");
        passwords.put(email, password);
        return new JSONObject().put("email", email);
    }

    /**
     * Signs in with a sign-in link, which then can't be used again; null for an unknown or used one.
     */
    synchronized JSONObject signInWithMagicLink(String token) {
        String email = magicLinks.remove(token);
        if (email == null) return null;
        return session(email);
    }

    /**
     * The customer of [email], made when the address is new, subscribed to nothing yet.
     */
    private JSONObject customer(String email) {
        return customers.computeIfAbsent(email, e -> new JSONObject().put("id", 100 + customers.size()).put("email", e).put("customerNumber", "C" + (100 + customers.size()))
            .put("pushNotificationSubscriptions", new JSONObject()).put("newsletterSubscriptions", new JSONObject()));
    }

    private JSONObject session(String email) {
        String token = java.util.UUID.randomUUID().toString();
        sessions.put(token, email);
        return new JSONObject().put("token", token).put("user", customers.get(email));
    }

    /**
     * Refuses a request about the customer [id] whose [authorization] carries no session of that
     * customer.
     */
    synchronized void requireSession(String id, String authorization) {
        String email = authorization == null ? null : sessions.get(authorization.replaceFirst("^Bearer ", ""));
        if (email == null || !String.valueOf(customers.get(email).getLong("id")).equals(id)) {
            throw new SecurityException("Sign in to do this");
        }
    }

    synchronized boolean isKnown(String email) {
        return customers.containsKey(email);
    }

    /**
     * Makes the customer of a new e-mail address and phone number, with a password and the newsletter
     * if asked for, and signs it in; refuses an address or a phone number that a customer already
     * has.
     */
    synchronized JSONObject register(JSONObject form) {
        String email = form.getString("email");
        if (isKnown(email)) throw new IllegalArgumentException("There is already an account with this e-mail address");
        if (phoneOwner(form.getString("phoneNumber")) != null) throw new IllegalArgumentException("This phone number belongs to another account");
        JSONObject customer = customer(email).put("firstName", form.getString("firstName")).put("lastName", form.getString("lastName"))
            .put("phoneNumber", form.getString("phoneNumber"));
        customer.getJSONObject("newsletterSubscriptions").put("newsletter", form.optBoolean("newsletter"));
        passwords.put(email, form.getString("password"));
        return session(email);
    }

    /**
     * The e-mail address of the customer with [phoneNumber], masked after its first letter; null
     * when no customer has it.
     */
    synchronized String phoneOwner(String phoneNumber) {
        for (Map.Entry<String, JSONObject> customer : customers.entrySet()) {
            if (phoneNumber.equals(customer.getValue().optString("phoneNumber"))) {
                return customer.getKey().charAt(0) + "***" + customer.getKey().substring(customer.getKey().indexOf('@'));
            }
        }
        return null;
    }

    /**
     * A refusal of one field of a form.
     */
    static class FieldRefusal extends IllegalArgumentException {
        final String field;

        FieldRefusal(String field, String message) {
            super(message);
            this.field = field;
        }
    }

    /**
     * The customer with [id]; null when there is none.
     */
    synchronized JSONObject customerById(String id) {
        String email = emailOf(id);
        return email == null ? null : customers.get(email);
    }

    /**
     * The e-mail address of the customer [id]; null when there is none.
     */
    private String emailOf(String id) {
        for (Map.Entry<String, JSONObject> customer : customers.entrySet()) {
            if (String.valueOf(customer.getValue().getLong("id")).equals(id)) return customer.getKey();
        }
        return null;
    }

    /**
     * Subscribes the customer [id] to the [kind] (its name in capitals, as YOUR_AUCTIONS) of its
     * [subscriptions] (pushNotificationSubscriptions or newsletterSubscriptions), which its profile
     * gives by the kinds' names in camel case, or unsubscribes.
     */
    synchronized JSONObject subscribe(String id, String subscriptions, String kind, boolean enabled) {
        JSONObject customer = customerById(id);
        if (customer == null) return null;
        customer.getJSONObject(subscriptions).put(camelCase(kind), enabled);
        return new JSONObject().put("enabled", enabled);
    }

    /**
     * [name] (as in YOUR_AUCTIONS) in camel case (yourAuctions).
     */
    private static String camelCase(String name) {
        StringBuilder camelCase = new StringBuilder();
        for (String word : name.toLowerCase().split("_")) {
            camelCase.append(camelCase.length() == 0 ? word : Character.toUpperCase(word.charAt(0)) + word.substring(1));
        }
        return camelCase.toString();
    }

    /**
     * Gives the customer [id] the new password of [change] when its current password is right.
     */
    synchronized JSONObject changePassword(String id, JSONObject change) {
        String email = emailOf(id);
        if (email == null) return null;
        if (!change.getString("currentPassword").equals(passwords.get(email))) throw new IllegalArgumentException("Your current password is not right");
        passwords.put(email, change.getString("newPassword"));
        return new JSONObject();
    }

    /**
     * Gives the customer [id] the names of [info], and its gender and date of birth when it has them;
     * refuses a name that holds a digit.
     */
    synchronized JSONObject updatePersonalInfo(String id, JSONObject info) {
        JSONObject customer = customerById(id);
        if (customer == null) return null;
        for (String field : new String[] {"firstName", "lastName"}) {
            if (info.optString(field).matches(".*\\d.*")) throw new FieldRefusal(field, "A name has no digits");
        }
        for (String field : new String[] {"gender", "dateOfBirth"}) {
            if (info.has(field)) customer.put(field, info.get(field));
        }
        return customer.put("firstName", info.optString("firstName")).put("lastName", info.optString("lastName"));
    }

    /**
     * The countries an address can be in.
     */
    final JSONArray countries = new JSONArray().put(new JSONObject().put("code", "NL").put("name", "Netherlands"))
        .put(new JSONObject().put("code", "BE").put("name", "Belgium")).put(new JSONObject().put("code", "DE").put("name", "Germany"));

    /**
     * The Dutch postal codes the stand-in knows, with their street and city.
     */
    private final Map<String, JSONObject> postalCodes = Map.of(
        "1012AB", new JSONObject().put("street", "Damrak").put("city", "Amsterdam"),
        "3011AD", new JSONObject().put("street", "Coolsingel").put("city", "Rotterdam"));

    /**
     * The street and city at a Dutch [postalCode] (spaces and case aside) and house number; null
     * when the postal code is unknown or the house number is no number.
     */
    JSONObject streetAndCity(String postalCode, String houseNumber) {
        if (postalCode == null || houseNumber == null || !houseNumber.matches("[1-9][0-9]*.*")) return null;
        return postalCodes.get(postalCode.replace(" ", "").toUpperCase());
    }

    /**
     * Gives the customer [id] the delivery [address]; refuses a part that is missing.
     */
    synchronized JSONObject updateAddress(String id, JSONObject address) {
        JSONObject customer = customerById(id);
        if (customer == null) return null;
        for (String field : new String[] {"postalCode", "houseNumber", "street", "city"}) {
            if (address.optString(field).isBlank()) throw new FieldRefusal(field, "This is needed for the delivery");
        }
        return customer.put("address", address);
    }

    /**
     * Gives the customer [id] the phone number of [change], taken from another customer only when
     * the change says to override (else a conflict); refuses a number that isn't international.
     */
    synchronized JSONObject changePhoneNumber(String id, JSONObject change) {
        JSONObject customer = customerById(id);
        if (customer == null) return null;
        String phoneNumber = change.getString("phoneNumber");
        if (!phoneNumber.matches("\\+[1-9][0-9]{7,14}")) throw new IllegalArgumentException("This is not an international phone number");
        if (phoneOwner(phoneNumber) != null && !change.optBoolean("override")) {
            throw new IllegalStateException("This phone number belongs to another account");
        }
        for (JSONObject other : customers.values()) {
            if (phoneNumber.equals(other.optString("phoneNumber"))) other.remove("phoneNumber");
        }
        return customer.put("phoneNumber", phoneNumber);
    }

    /**
     * Sends the customer [id] a new four-digit code by SMS to [phoneNumber], the customer's number;
     * refuses another number.
     */
    synchronized JSONObject sendSmsCode(String id, String phoneNumber) {
        JSONObject customer = customerById(id);
        if (customer == null) return null;
        if (!phoneNumber.equals(customer.optString("phoneNumber"))) throw new IllegalArgumentException("This is not your phone number");
        String code = String.format("%04d", new java.security.SecureRandom().nextInt(10_000));
        smsCodes.put(phoneNumber, code);
        smsInboxes.computeIfAbsent(phoneNumber, p -> new ArrayList<>()).add("Your code is " + code);
        return new JSONObject();
    }

    /**
     * Marks [phoneNumber] verified for the customer [id] when [code] is the last one sent to it,
     * which then can't be used again; refuses any other code.
     */
    synchronized JSONObject verifyPhoneNumber(String id, String phoneNumber, String code) {
        JSONObject customer = customerById(id);
        if (customer == null) return null;
        if (!code.equals(smsCodes.get(phoneNumber)) || !phoneNumber.equals(customer.optString("phoneNumber"))) {
            throw new IllegalArgumentException("This code is not right");
        }
        smsCodes.remove(phoneNumber);
        return customer.put("verifiedPhoneNumber", phoneNumber);
    }

    /**
     * Signs in with an e-mail address and its password; null when they don't match.
     */
    synchronized JSONObject signIn(String email, String password) {
        return password.equals(passwords.get(email)) ? session(email) : null;
    }

    /**
     * The other open lots of the lot's category; null for an unknown lot.
     */
    /**
     * Page [page] (from 1) of [limit] open lots of the category [id] ("all": of every category),
     * closing soonest first, or with [sort] POPULARITY most bid on first.
     */
    synchronized JSONArray categoryLots(String id, String sort, int page, int limit) {
        List<JSONObject> open = new ArrayList<>();
        for (JSONObject lot : lots.values()) {
            if (!lot.getBoolean("isClosed") && (id.equals("all") || lot.getString("categoryId").equals(id))) open.add(lot);
        }
        open.sort("POPULARITY".equals(sort) ? (a, b) -> Integer.compare(b.getInt("bidCount"), a.getInt("bidCount"))
            : (a, b) -> Long.compare(a.getLong("endDate"), b.getLong("endDate")));
        JSONArray result = new JSONArray();
        open.stream().skip((long) (page - 1) * limit).limit(limit).forEach(l -> result.put(new JSONObject(l.toString())));
        return result;
    }

    /**
     * The open lots whose name holds [query], whatever its case; each search counts towards the
     * popular searches.
     */
    synchronized JSONArray search(String query) {
        String term = query.trim().toLowerCase(java.util.Locale.ROOT);
        if (!term.isEmpty()) searchCounts.merge(term, 1, Integer::sum);
        return openLotsNamed(term, Integer.MAX_VALUE);
    }

    /**
     * The names of up to five open lots that hold [typed], as search suggestions.
     */
    synchronized JSONArray suggestions(String typed) {
        JSONArray names = new JSONArray();
        for (Object lot : openLotsNamed(typed.trim().toLowerCase(java.util.Locale.ROOT), 5)) {
            names.put(((JSONObject) lot).getString("name"));
        }
        return names;
    }

    /**
     * Up to [limit] open lots whose name holds the lower-case [term].
     */
    private JSONArray openLotsNamed(String term, int limit) {
        return lotsWhere(l -> !l.getBoolean("isClosed") && l.getString("name").toLowerCase(java.util.Locale.ROOT).contains(term), limit);
    }

    /**
     * Up to five search terms, most searched first.
     */
    synchronized JSONArray popularSearches() {
        JSONArray terms = new JSONArray();
        searchCounts.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).limit(5).forEach(e -> terms.put(e.getKey()));
        return terms;
    }

    synchronized JSONArray similarLots(String id) {
        JSONObject lot = lots.get(id);
        if (lot == null) return null;
        return lotsWhere(l -> !l.getBoolean("isClosed") && !l.getString("id").equals(id)
            && l.getString("categoryId").equals(lot.getString("categoryId")), 6);
    }

    /**
     * The price plus a step that grows with it: 1 euro below 100 euros, 5 below 1,000, 10 above.
     */
    private static long minimumBid(JSONObject lot) {
        long price = lot.getLong("price");
        return price + (price < 10_000 ? 100 : price < 100_000 ? 500 : 1_000);
    }

    private String nextLotId(JSONObject lot) {
        List<JSONObject> all = new ArrayList<>(lots.values());
        for (int i = all.indexOf(lot) + 1; i < all.size(); i++) {
            if (all.get(i).getString("categoryId").equals(lot.getString("categoryId"))) return all.get(i).getString("id");
        }
        return null;
    }

    /**
     * Closes the lots whose time is up and gives, for each, the message that tells its room.
     */
    synchronized List<JSONObject> closeDueLots(long now) {
        List<JSONObject> closed = new ArrayList<>();
        for (JSONObject lot : lots.values()) {
            if (lot.getBoolean("isClosed") || now < lot.getLong("endDate")) continue;
            lot.put("isClosed", true);
            if (!lot.getJSONArray("bids").isEmpty()) {
                String winner = lot.getJSONArray("bids").getJSONObject(0).getString("bidder");
                order(lot, now, winner, lot.getLong("price"));
                // The laughing second: the best bidder after the winner may buy the lot too, at
                // their own highest bid.
                for (Object bid : lot.getJSONArray("bids")) {
                    if (((JSONObject) bid).getString("bidder").equals(winner)) continue;
                    order(lot, now, ((JSONObject) bid).getString("bidder"), ((JSONObject) bid).getLong("price")).put("laughingSecond", true);
                    break;
                }
            }
            closed.add(closedAuction(lot.getString("id")));
        }
        return closed;
    }

    /**
     * The message that tells a closed lot's room its outcome: its bids, its final price and the lot
     * that follows.
     */
    synchronized JSONObject closedAuction(String lotId) {
        JSONObject lot = lots.get(lotId);
        JSONObject auction = new JSONObject().put("auctionId", lotId).put("bids", lot.getJSONArray("bids"))
            .put("isWon", false).put("amount", lot.getLong("price"));
        String next = nextLotId(lot);
        if (next != null) auction.put("nextLot", new JSONObject().put("number", 1).put("id", next).put("date", lots.get(next).getLong("endDate")));
        return auction;
    }

    /**
     * The order of the lot's [customer], who won or bought it (or may buy it as runner-up) at
     * [price]: one line for the lot, unpaid, with an invoice, a reservation to make (a stay or a time
     * to pick the lot up) and, for a holiday, a voucher valid for a year.
     */
    private JSONObject order(JSONObject lot, long now, String customer, long price) {
        String id = "O" + (1 + orders.size());
        boolean holiday = lot.getString("categoryId").equals("vakantie");
        JSONObject line = new JSONObject().put("lineId", id + "-1").put("auctionId", lot.getString("id"))
            .put("name", lot.getString("name")).put("price", price)
            .put("slug", "/veiling/" + lot.getString("id")).put("status", new JSONObject().put("canOpenAuction", true))
            .put("latitude", lot.getDouble("latitude")).put("longitude", lot.getDouble("longitude"))
            .put("reservation", new JSONObject().put("enabled", true).put("url", "https://www.auctions.example/reserve/" + id));
        if (holiday) line.put("details", new JSONObject().put("code", id + "-V1").put("validUntil", now + 365 * 24 * HOUR));
        JSONObject order = new JSONObject().put("orderId", id).put("customer", customer)
            .put("date", now).put("status", "UNPAID").put("total", price).put("currencyCode", "EUR")
            .put("invoiceId", id + "-INV").put("lines", new JSONArray().put(line));
        orders.put(id, order);
        return order;
    }

    /**
     * A document of an order, its invoice or a line's voucher, as a one-page PDF; null for an
     * unknown id.
     */
    synchronized byte[] document(String documentId) {
        for (JSONObject order : orders.values()) {
            String text = null;
            if (documentId.equals(order.getString("invoiceId"))) {
                text = String.format("Invoice %s: %s, EUR %.2f", documentId, order.getJSONArray("lines").getJSONObject(0).getString("name"), order.getLong("total") / 100.0);
            }
            for (Object line : order.getJSONArray("lines")) {
                JSONObject details = ((JSONObject) line).optJSONObject("details");
                if (details != null && documentId.equals(details.optString("code"))) text = "Voucher " + documentId + ": " + ((JSONObject) line).getString("name");
            }
            if (text != null) return pdf(text);
        }
        return null;
    }

    private static byte[] pdf(String text) {
        String content = "BT /F1 12 Tf 40 780 Td (" + text.replace("(", "[").replace(")", "]") + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    private JSONArray lotsWhere(java.util.function.Predicate<JSONObject> filter, int limit) {
        JSONArray result = new JSONArray();
        lots.values().stream().filter(filter).limit(limit).forEach(l -> result.put(new JSONObject(l.toString())));
        return result;
    }

    /**
     * The home page: the lot of the day, the newest lots, the most bid on, and so on, as sections
     * in the order the app shows them.
     */
    synchronized JSONObject homePage() {
        List<JSONObject> byBids = new ArrayList<>(lots.values());
        byBids.sort((a, b) -> Integer.compare(b.getInt("bidCount"), a.getInt("bidCount")));
        JSONArray popular = new JSONArray();
        byBids.stream().limit(5).forEach(l -> popular.put(new JSONObject(l.toString())));
        List<JSONObject> all = new ArrayList<>(lots.values());
        return new JSONObject()
            .put("auctionOfTheDay", new JSONObject(all.get(0).toString()))
            .put("recommendedAuction", new JSONObject(all.get(1).toString()))
            .put("topFiveLots", popular)
            .put("newAuctions", lotsWhere(l -> Integer.parseInt(l.getString("id")) > 1006, 6))
            .put("popularAuctionList", popular)
            .put("bidNoWinAndSimilar", new JSONArray())
            .put("favoriteAndSimilar", new JSONArray())
            .put("viewNoBidAndSimilar", new JSONArray())
            .put("neighbourhood", new JSONArray())
            .put("bestsellers", lotsWhere(l -> l.getString("categoryId").equals("vakantie"), 4))
            .put("order", new JSONArray(List.of("AOD1_AND_AOD2", "CATEGORIES", "NEW_LOTS", "POPULAR_LOTS", "BESTSELLERS")));
    }

    /**
     * Buys an open lot at its price and closes it: a deal by anyone, a lot with a direct-buy range
     * by its highest bidder while the bids are in that range. Returns the order, or null when the
     * lot is unknown; throws IllegalArgumentException when the lot can't be bought now.
     */
    synchronized JSONObject buy(String lotId, String buyer, long now) {
        JSONObject lot = lots.get(lotId);
        if (lot == null) return null;
        if (lot.getBoolean("isClosed") || now >= lot.getLong("endDate")) throw new IllegalArgumentException("The lot is closed");
        JSONArray bids = lot.getJSONArray("bids");
        JSONObject range = lot.optJSONObject("directBuyRange");
        if (!lot.optBoolean("oneClickBidEnabled")) {
            boolean leads = !bids.isEmpty() && buyer.equals(bids.getJSONObject(0).getString("bidder"));
            if (range == null || !leads || bids.length() < range.getInt("start") || bids.length() >= range.getInt("end")) {
                throw new IllegalArgumentException("Only the highest bidder can buy this lot now");
            }
        }
        lot.put("isClosed", true).put("endDate", now);
        return order(lot, now, buyer, lot.getLong("price"));
    }

    /**
     * Places a bid: it must be at least the lot's minimum bid, and becomes its price. Returns the bid, or
     * null when the lot is unknown; throws IllegalArgumentException when the bid is too low.
     */
    synchronized JSONObject placeBid(String lotId, long amount, String bidder, long now) {
        JSONObject lot = lots.get(lotId);
        if (lot == null) return null;
        if (amount < minimumBid(lot)) {
            throw new IllegalArgumentException(String.format("A bid must be at least € %.2f", minimumBid(lot) / 100.0));
        }
        if (lot.getBoolean("isClosed") || now >= lot.getLong("endDate")) {
            throw new IllegalArgumentException("The lot is closed");
        }
        JSONObject bid = new JSONObject().put("id", String.valueOf(nextBidId++)).put("auctionId", lotId)
            .put("price", amount).put("currencyCode", "EUR").put("bidder", bidder).put("timestamp", now)
            .put("rank", lot.getJSONArray("bids").length() + 1);
        JSONArray bids = new JSONArray().put(bid);
        lot.getJSONArray("bids").forEach(bids::put);
        lot.put("price", amount).put("bidCount", lot.getInt("bidCount") + 1).put("bids", bids);
        return bid;
    }
}
