// Stand-in for the app's web API (the real API cannot be reached here): the calls, the data they
// read and the state they keep. Own code, written from the app's calls; see StandInServer.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/** The calls of the app's web API, answered from seed data and what earlier calls stored. Not thread safe. */
final class Api {

    /** A refusal: the call is answered with this code and message. */
    static final class Refusal extends Exception {
        private static final long serialVersionUID = 1L;
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A stored crop entry (SubmitCropDetils) and what the standing, harvest and resowing calls added. */
    static final class Entry {
        String id, land, role, login;
        JSONObject body;
        JSONArray inter = new JSONArray();
        boolean standing, harvested, resown;
        String harvestDate = "", yield = "", yieldRemarks = "", resownRemarks = "", resownSeason = "";
    }

    /** A stored other-land usage (SubmitOtherLandUsage) with its trees. */
    static final class OtherLand {
        String slno, land;
        JSONObject body;
        JSONArray trees = new JSONArray();
    }

    private static final String[] LEVELS = {"district", "division", "taluk", "zone", "firka", "village"};
    private static final int STANDING = 0, HARVEST = 1, RESOWN = 2;
    private static final Map<String, String> GROUPS = new HashMap<>();

    static {
        String[][] groups = {
            {"Office", "GetUserOTP", "VerifyOtp", "GetSubDivision", "GetLandDetails", "GetFarmerCropDetails", "GetCropType",
                "GetCropName", "GetIrrigationSource", "GetSubIrrigationSource", "GetLicenseforIrrigation", "GetModeofPumping",
                "GetWellCondition", "GetWellUsage", "GetTypeofEncroachment", "GetClassificationofPoramboke",
                "GetOtherLandUsageTypes", "GetOtherLandClassificaton", "GetEncroachmentLandUsage", "SubmitCropDetils",
                "GetFarmerCropData", "GetMismatchSuvayNo", "GetMismatchSubDivisionNo", "GetMismatchCrops",
                "SubmitOtherLandUsage", "submitOLencroachTrees", "GetOtherLandHistory"},
            {"CropEntry", "GetInternalCrop", "GetCropHistory"},
            {"LandEntry", "GetTypeofBeneficiary"},
            {"jurisdiction", "GetDistrict", "GetDivision", "GetTaluk", "GetZone", "GetFirka", "GetVillage"},
            {"VAO", "GetStandingSuvayNo", "GetHarvestingSuvayNo", "GetResownSuvayNo", "GetStandingSubDivisionNo",
                "GetHarvestingSubDivisionNo", "GetResownSubDivisionNo", "GetCropsForStanding", "GetCropsForHarvest",
                "GetCropsForResown", "GetStandingDetails", "GetHarvestingDetails", "GetResownDetails", "SubmitStandingData",
                "UpdateStandingData", "SubmitHarvestingData", "SubmitResownData"}};
        for (String[] g : groups) {
            for (int i = 1; i < g.length; i++) {
                GROUPS.put(g[i], g[0]);
            }
        }
    }

    private final JSONObject seed;
    private final Map<String, JSONObject> users = new LinkedHashMap<>();        // lower-case Login_Name -> user
    private final Map<String, String> tokens = new HashMap<>();                  // issued token -> Login_Name
    private final Map<String, Map<String, JSONObject>> geo = new HashMap<>();    // level -> code -> node
    private final Map<String, String> seasons = new LinkedHashMap<>();           // SeasonId -> name
    private final List<JSONObject> lands = new ArrayList<>();
    private final Map<String, JSONObject> landById = new HashMap<>();
    private final List<Entry> entries = new ArrayList<>();
    private final Map<String, String[]> txs = new LinkedHashMap<>();              // TransactoinNo -> {land id, role id}
    private final List<OtherLand> otherLands = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextCropId = 1101, nextInterId = 3001, nextTx = 90001, nextSlno = 2101;

    Api(String seedText) throws Exception {
        seed = new JSONObject(seedText);
        for (JSONObject u : list(seed.getJSONArray("users"))) {
            users.put(s(u, "Login_Name").toLowerCase(Locale.ROOT), u);
        }
        for (String level : LEVELS) {
            Map<String, JSONObject> nodes = new LinkedHashMap<>();
            for (JSONObject n : list(seed.getJSONArray(level + "s"))) {
                nodes.put(s(n, "code"), n);
            }
            geo.put(level, nodes);
        }
        for (JSONObject season : list(seed.getJSONArray("seasons"))) {
            seasons.put(s(season, "id"), s(season, "name"));
        }
        for (JSONObject land : list(seed.getJSONArray("lands"))) {
            Map<String, String> codes = ancestry(5, geo.get("village").get(s(land, "village")));
            land.put("district", codes.get("district"));
            land.put("taluk", codes.get("taluk"));
            lands.add(land);
            landById.put(s(land, "id"), land);
        }
        for (JSONObject c : list(seed.getJSONArray("cropEntries"))) {
            Entry e = new Entry();
            e.id = s(c, "LCROP_ID");
            e.land = s(c, "land");
            e.role = s(c, "role");
            e.login = s(c, "login");
            e.body = c.getJSONObject("body");
            e.inter = interCrops(arr(e.body, "InterCrops"));
            e.standing = "1".equals(s(c, "standing"));
            e.harvested = "1".equals(s(c, "harvested"));
            e.harvestDate = s(c, "Harvestdate");
            e.yield = s(c, "YieldPercent");
            e.yieldRemarks = s(c, "YieldRemarks");
            entries.add(e);
            tx(e.land, e.role);
        }
        for (JSONObject o : list(seed.getJSONArray("otherLandRecords"))) {
            OtherLand r = new OtherLand();
            r.slno = s(o, "SLNO");
            r.land = s(o, "land");
            r.body = o.getJSONObject("body");
            r.trees = arr(o, "trees");
            otherLands.add(r);
        }
    }

    /** The call's name as the server records it, or null for an unknown /api/Group/Name. */
    String canonicalName(String group, String name) {
        for (Map.Entry<String, String> g : GROUPS.entrySet()) {
            if (g.getKey().equalsIgnoreCase(name) && g.getValue().equalsIgnoreCase(group)) {
                return g.getKey();
            }
        }
        return null;
    }

    JSONObject call(String name, JSONObject b) throws Exception {
        String token = b.has("Token") ? raw(b, "Token") : b.has("token") ? raw(b, "token") : null;
        if (token != null && !name.equals("VerifyOtp") && !tokens.containsKey(token)) {
            return reply(sessionEndedCode(name), "Session expired, please login again");
        }
        try {
            return dispatch(name, b);
        } catch (Refusal r) {
            return reply(r.code, r.getMessage());
        }
    }

    /** A code the calling screen treats as an ended session (a dialog whose Yes logs out) where it has one. */
    private static String sessionEndedCode(String name) {
        String group = GROUPS.get(name);
        if (group.equals("jurisdiction")) {
            return "249";
        }
        if (group.equals("VAO")) {
            return "248";
        }
        // the mismatch screen shows a "101" in an error dialog that leaves the screen
        return name.startsWith("GetMismatch") ? "101" : "250";
    }

    private JSONObject dispatch(String name, JSONObject b) throws Exception {
        switch (name) {
            case "GetUserOTP": return getUserOtp(b);
            case "VerifyOtp": return verifyOtp(b);
            case "GetDistrict": return geoList(b, 0, "Districts", "DISTRICT_CODE", "DISTRICTNAME");
            case "GetDivision": return geoList(b, 1, "Divisions", "DIVISION_CODE", "DIVISIONNAME");
            case "GetTaluk": return geoList(b, 2, "Taluks", "Taluk_Code", "Taluk_Name");
            case "GetZone": return geoList(b, 3, "Zones", "ZONE_CODE", "ZONENAME");
            case "GetFirka": return geoList(b, 4, "Firkas", "FIRKA_CODE", "FIRKANAME");
            case "GetVillage": return geoList(b, 5, "Villages", "VILLAGE_CODE", "VILLAGE_NAME");
            case "GetSubDivision": return subDivisions(b);
            case "GetLandDetails": return landDetails(b);
            case "GetFarmerCropDetails": return farmerExtents(b);
            case "GetCropType": return lookup("CropTypes", seed.getJSONArray("cropTypes"), "Id", "name");
            case "GetCropName": return cropNames(b);
            case "GetInternalCrop": return lookup("CropNames", seed.getJSONArray("interCrops"), "Id", "name", "Is_Plantation");
            case "GetTypeofBeneficiary": return beneficiaries();
            case "GetIrrigationSource": return lookup("Irrigations", seed.getJSONArray("irrigations"), "IRR_ID", "IRR_NAME");
            case "GetSubIrrigationSource": return child(b, "IIR_ID", "subIrrigations", "SubIrrigations", "SubIrrigationID", "SIIR_NAME");
            case "GetLicenseforIrrigation": return lookup("LicenseforIrrigations", seed.getJSONArray("licences"), "LicenseforIrrigationID", "LicenseforIrrigationName");
            case "GetModeofPumping": return lookup("ModeofPumpings", seed.getJSONArray("pumpingModes"), "ModeofPumpingID", "ModeofPumpingName");
            case "GetWellCondition": return lookup("WellConditions", seed.getJSONArray("wellConditions"), "WellConditionID", "WellConditionName");
            case "GetWellUsage": return lookup("WellUsages", seed.getJSONArray("wellUsages"), "WellUsageID", "WellUsageName");
            case "GetTypeofEncroachment": return lookup("TypeofEncroachment", seed.getJSONArray("encroachmentTypes"), "TypeOfEncroachmentId", "TypeOfEncroachment");
            case "GetClassificationofPoramboke": return child(b, "TypeOfEncroachmentId", "porambokes", "ClassificationofPorambokes", "ClassificationofPorambokeID", "ClassificationofPoramboke");
            case "GetOtherLandUsageTypes": return lookup("LandUsages", seed.getJSONArray("landUsages"), "LANDUSAGE_ID", "LANDUSAGE_NAME");
            case "GetOtherLandClassificaton": return child(b, "LANDUSAGE_ID", "landUsageClasses", "LandUsages", "Classification_Id", "Classification_Name");
            case "GetEncroachmentLandUsage": return encroachmentLandUsages();
            case "SubmitCropDetils": return submitCrop(b);
            case "GetCropHistory": return cropHistory(b);
            case "GetFarmerCropData": return farmerCropData(b);
            case "GetMismatchSuvayNo": return mismatchSurveys(b);
            case "GetMismatchSubDivisionNo": return mismatchSubDivisions(b);
            case "GetMismatchCrops": return mismatchCrops(b);
            case "GetStandingSuvayNo": return stageSurveys(b, STANDING);
            case "GetHarvestingSuvayNo": return stageSurveys(b, HARVEST);
            case "GetResownSuvayNo": return stageSurveys(b, RESOWN);
            case "GetStandingSubDivisionNo": return stageSubDivisions(b, STANDING);
            case "GetHarvestingSubDivisionNo": return stageSubDivisions(b, HARVEST);
            case "GetResownSubDivisionNo": return stageSubDivisions(b, RESOWN);
            case "GetCropsForStanding": return stageCrops(b, STANDING);
            case "GetCropsForHarvest": return stageCrops(b, HARVEST);
            case "GetCropsForResown": return stageCrops(b, RESOWN);
            case "GetStandingDetails": return stageDetails(b, STANDING);
            case "GetHarvestingDetails": return stageDetails(b, HARVEST);
            case "GetResownDetails": return stageDetails(b, RESOWN);
            case "SubmitStandingData": return submitStanding(b);
            case "UpdateStandingData": return updateStanding(b);
            case "SubmitHarvestingData": return submitHarvest(b);
            case "SubmitResownData": return submitResown(b);
            case "SubmitOtherLandUsage": return submitOtherLand(b);
            case "submitOLencroachTrees": return submitTrees(b);
            case "GetOtherLandHistory": return otherLandHistory(b);
            default: return reply("404", "Unknown API call " + name);
        }
    }

    // ---------------------------------------------------------------- sign-in

    private JSONObject getUserOtp(JSONObject b) throws Exception {
        JSONObject u = users.get(s(b, "Login_Name").toLowerCase(Locale.ROOT));
        if (s(b, "Login_Name").isEmpty() || u == null) {
            return reply("102", "Invalid user name");
        }
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte x : bytes) {
            token.append(String.format("%02x", x & 0xff));
        }
        tokens.put(token.toString(), s(u, "Login_Name"));
        String mobile = s(u, "MOBILE_NUMBER");
        JSONObject r = reply("101", "OTP sent to your registered mobile number ending with " + mobile.substring(Math.max(0, mobile.length() - 4)));
        return put(r, "USERNAME", s(u, "USERNAME"), "USERID", s(u, "USERID"), "MOBILE_NUMBER", mobile, "Token", token.toString());
    }

    private JSONObject verifyOtp(JSONObject b) throws Exception {
        JSONObject u = users.get(s(b, "Login_Name").toLowerCase(Locale.ROOT));
        if (u == null) {
            return reply("101", "Invalid user name");
        }
        if (!s(u, "Login_Name").equals(tokens.get(raw(b, "Token")))) {
            return reply("101", "Invalid or expired token, please generate OTP again");
        }
        if (!s(u, "MOBILE_NUMBER").equals(s(b, "MobileNumber"))) {
            return reply("101", "Mobile number does not match the user");
        }
        String otp = s(b, "otp");
        if (otp.length() <= 4 || !otp.substring(4).equalsIgnoreCase(sha256Hex(s(u, "OTP")))) {
            return reply("101", "Invalid OTP");
        }
        JSONObject r = reply("100", "Login successful");
        put(r, "USERNAME", s(u, "USERNAME"), "ROLE", roleName(s(u, "ROLEID")), "USERID", s(u, "USERID"),
                "ROLEID", s(u, "ROLEID"), "Login_Name", s(u, "Login_Name"));
        for (String k : new String[]{"DISTRICT_CODE", "DIVISION_CODE", "TALUK_CODE", "ZONE_CODE", "FIRKA_CODE", "VILLAGE_CODE"}) {
            r.put(k, s(u, k));
        }
        return r;
    }

    static String sha256Hex(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte x : d) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- jurisdiction

    /** The nodes of one level whose ancestors match the codes sent (a code not sent does not filter). */
    private JSONObject geoList(JSONObject b, int level, String arrayName, String codeKey, String nameKey) throws Exception {
        Map<String, String> want = new HashMap<>();
        String[] keys = {"District_Code", "Division_Code", "Taluk_Code", "Zone_Code", "Firka_Code"};
        for (int l = 0; l < level; l++) {
            if (!s(b, keys[l]).isEmpty()) {
                want.put(LEVELS[l], s(b, keys[l]));
            }
        }
        if (level == 0) {  // the district list: the user's own district when the user has one
            for (JSONObject u : users.values()) {
                if (s(u, "USERID").equals(s(b, "UserId")) && !s(u, "DISTRICT_CODE").isEmpty()) {
                    want.put("district", s(u, "DISTRICT_CODE"));
                }
            }
        }
        JSONArray out = new JSONArray();
        for (JSONObject n : geo.get(LEVELS[level]).values()) {
            Map<String, String> codes = ancestry(level, n);
            boolean match = true;
            for (Map.Entry<String, String> w : want.entrySet()) {
                match &= w.getValue().equals(codes.get(w.getKey()));
            }
            if (!match) {
                continue;
            }
            JSONObject row = obj(codeKey, s(n, "code"), nameKey, s(n, "name"));
            if (level == 5) {
                put(row, "DISTRICT_CODE", codes.get("district"), "DISTRICT_NAME", s(geo.get("district").get(codes.get("district")), "name"),
                        "TALUK_CODE", codes.get("taluk"), "TALUK_NAME", s(geo.get("taluk").get(codes.get("taluk")), "name"));
            }
            out.put(row);
        }
        return put(reply("100", out.length() + " record(s) found"), arrayName, out);
    }

    /** Level name -> code of the node and each of its ancestors. */
    private Map<String, String> ancestry(int level, JSONObject node) {
        Map<String, String> codes = new HashMap<>();
        for (int l = level; l >= 0 && node != null; l--) {
            codes.put(LEVELS[l], s(node, "code"));
            node = l > 0 ? geo.get(LEVELS[l - 1]).get(s(node, "parent")) : null;
        }
        return codes;
    }

    // ---------------------------------------------------------------- lands

    private List<JSONObject> villageLands(JSONObject b) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject l : lands) {
            if (s(l, "district").equals(s(b, "District_Code")) && s(l, "taluk").equals(s(b, "Taluk_Code"))
                    && s(l, "village").equals(s(b, "Village_Code"))) {
                out.add(l);
            }
        }
        return out;
    }

    /** The land named by the village codes and the two given keys, or a refusal. */
    private JSONObject land(JSONObject b, String surveyKey, String subKey) throws Refusal {
        for (String k : new String[]{"District_Code", "Taluk_Code", "Village_Code", surveyKey, subKey}) {
            if (s(b, k).isEmpty()) {
                throw new Refusal("102", "Land details are missing: " + k);
            }
        }
        for (JSONObject l : villageLands(b)) {
            if (s(l, "survey").equalsIgnoreCase(s(b, surveyKey)) && s(l, "subdiv").equalsIgnoreCase(s(b, subKey))) {
                return l;
            }
        }
        throw new Refusal("102", "No land found for survey number " + s(b, surveyKey) + " / sub-division " + s(b, subKey) + " in this village");
    }

    private JSONObject subDivisions(JSONObject b) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject l : villageLands(b)) {
            if (s(l, "survey").equalsIgnoreCase(s(b, "Survey_Number"))) {
                out.put(obj("Subdiv_ID", s(l, "id"), "Subdiv_No", s(l, "subdiv")));
            }
        }
        if (out.length() == 0) {
            return reply("102", "Survey number " + s(b, "Survey_Number") + " not found in this village");
        }
        return put(reply("100", out.length() + " sub-division(s) found"), "SubDivisions", out);
    }

    private JSONObject landDetails(JSONObject b) throws Exception {
        JSONObject land = land(b, "Survey_Number", "SubDiv_Number");
        String landId = s(land, "id");
        JSONObject user = user(b);
        String role = !s(b, "ROLEID").isEmpty() ? s(b, "ROLEID") : s(user, "ROLEID");
        String season = s(seed, "currentSeason");
        int roleEntries = 0;
        String roleTx = "";
        for (Entry e : entries) {
            if (e.land.equals(landId) && e.role.equals(role)) {
                roleTx = tx(landId, role);
                roleEntries += season.equals(s(e.body, "SeasonID")) ? 1 : 0;
            }
        }
        JSONArray hierarchy = new JSONArray();
        for (Map.Entry<String, String[]> t : txs.entrySet()) {
            if (t.getValue()[0].equals(landId)) {
                hierarchy.put(obj("RoleTransactionNo", t.getKey(), "RoleName", roleName(t.getValue()[1])));
            }
        }
        JSONObject row = obj("id", landId, "survey_no", s(land, "survey"), "subdiv_no", s(land, "subdiv"),
                "patta_no", s(land, "patta"), "assessed", s(land, "assessed"), "land_typeId", s(land, "typeId"),
                "land_type", landType(land), "own_num", s(land, "ownNum"), "Owner_Name", s(land, "owner"),
                "tot_tax", s(land, "tax"), "ext_ares", trimNumber(landAres(land)), "Owner_Count", String.valueOf(arr(land, "farmers").length()),
                "ClassificationOfLand", s(land, "class"), "FasliYear", s(seed, "fasliYear"), "LandExtent", fmt(landAres(land)),
                "SeasonId", season, "Season", seasons.get(season), "CROP", String.valueOf(roleEntries + 1),
                "IsFarmerCropAvailable", roleTx.isEmpty() ? "0" : "1", "FarmerCropTransactionNo", roleTx,
                "FarmerCropRoleId", roleTx.isEmpty() ? "" : role);
        JSONObject r = reply("100", "Land details found");
        return put(r, "IsCropHierarchy", hierarchy.length() > 0 ? "1" : "0",
                "IsMismatchAvailable", mismatchSeasons(landId).isEmpty() ? "0" : "1",
                "CropDataHierarchy", hierarchy, "LandEntryList", new JSONArray().put(row));
    }

    private JSONObject farmerExtents(JSONObject b) throws Exception {
        JSONObject land = land(b, "Survey_No", "Subdiv_No");
        JSONArray out = new JSONArray();
        for (JSONObject f : list(arr(land, "farmers"))) {
            out.put(obj("Farmer_Name", s(f, "name"), "HECTARE", s(f, "ha"), "ARIES", s(f, "ares")));
        }
        return put(reply("100", out.length() + " farmer(s) found"), "FarmerExtents", out);
    }

    // ---------------------------------------------------------------- look-up lists

    private JSONObject lookup(String arrayName, JSONArray src, String... keys) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject o : list(src)) {
            JSONObject row = new JSONObject();
            for (String k : keys) {
                row.put(k, s(o, k));
            }
            out.put(row);
        }
        return put(reply("100", out.length() + " record(s) found"), arrayName, out);
    }

    /** A list that belongs to a parent id (seed object keyed by that id); an unknown parent id is refused. */
    private JSONObject child(JSONObject b, String idKey, String seedKey, String arrayName, String... keys) throws Exception {
        String[] parent = seedKey.equals("subIrrigations") ? new String[]{"irrigations", "IRR_ID"}
                : seedKey.equals("porambokes") ? new String[]{"encroachmentTypes", "TypeOfEncroachmentId"}
                : new String[]{"landUsages", "LANDUSAGE_ID"};
        if (!inList(parent[0], parent[1], s(b, idKey))) {
            return reply("102", "Unknown " + idKey + " " + s(b, idKey));
        }
        JSONArray src = seed.getJSONObject(seedKey).optJSONArray(s(b, idKey));
        return lookup(arrayName, src == null ? new JSONArray() : src, keys);
    }

    /** Whether the seed list holds an item whose idKey is the value. */
    private boolean inList(String seedList, String idKey, String value) throws Exception {
        for (JSONObject o : list(seed.getJSONArray(seedList))) {
            if (s(o, idKey).equals(value)) {
                return true;
            }
        }
        return false;
    }

    private JSONObject cropNames(JSONObject b) throws Exception {
        if (!inList("cropTypes", "Id", s(b, "Id"))) {
            return reply("102", "Select a crop type (unknown crop type " + s(b, "Id") + ")");
        }
        JSONArray out = new JSONArray();
        for (JSONObject c : list(seed.getJSONArray("cropNames"))) {
            if (s(c, "type").equals(s(b, "Id"))) {
                out.put(obj("Id", s(c, "Id"), "CROPPLANTATIONID", s(c, "Id"), "name", s(c, "name"), "Is_Plantation", s(c, "Is_Plantation")));
            }
        }
        return put(reply("100", out.length() + " crop(s) found"), "CropNames", out);
    }

    private JSONObject beneficiaries() throws Exception {
        JSONArray out = new JSONArray();
        JSONArray src = seed.getJSONArray("beneficiaryTypes");
        for (int i = 0; i < src.length(); i++) {
            out.put(obj("TypeOfBeneficary", src.getString(i)));
        }
        return put(reply("100", out.length() + " record(s) found"), "TypeOfBeneficaries", out);
    }

    private JSONObject encroachmentLandUsages() throws Exception {
        JSONArray out = new JSONArray();
        JSONArray src = seed.getJSONArray("encroachmentLandUsages");
        for (int i = 0; i < src.length(); i++) {
            out.put(obj("EncroachmentLandUsageName", src.getString(i)));
        }
        return put(reply("100", out.length() + " record(s) found"), "EncroachmentLandUsages", out);
    }

    // ---------------------------------------------------------------- crop entries

    private JSONObject submitCrop(JSONObject b) throws Exception {
        JSONObject land = land(b, "SurveryNo", "SubdivisionNo");
        JSONObject user = user(b);
        if (user == null) {
            throw new Refusal("102", "Unknown user: send Login_Name or USERID");
        }
        Entry old = null;
        if (!s(b, "LCROP_ID").isEmpty()) {
            old = entry(s(b, "LCROP_ID"));
            if (old == null || !old.land.equals(s(land, "id"))) {
                throw new Refusal("102", "No crop entry with LCROP_ID " + s(b, "LCROP_ID") + " for this land");
            }
        }
        if (s(b, "SeasonID").isEmpty()) {
            b.put("SeasonID", s(seed, "currentSeason"));
        }
        if (s(b, "Season").isEmpty() && seasons.containsKey(s(b, "SeasonID"))) {
            b.put("Season", seasons.get(s(b, "SeasonID")));
        }
        String role = old != null ? old.role : s(user, "ROLEID");
        checkExtent(land, role, s(b, "SeasonID"), extent(s(b, "Hectare"), s(b, "Aries")), old);
        Entry e = old;
        if (e == null) {
            e = new Entry();
            e.id = String.valueOf(nextCropId++);
            e.land = s(land, "id");
            e.role = role;
            e.login = s(user, "Login_Name");
            entries.add(e);
            tx(e.land, role);
        }
        e.body = b;
        e.inter = old != null && !b.has("InterCrops") ? e.inter : interCrops(arr(b, "InterCrops"));  // an update without InterCrops keeps them
        return put(reply("100", old == null ? "Crop details saved successfully" : "Crop details updated successfully"), "LCROP_ID", e.id);
    }

    /** Refuses ("101") when the role's entries for the land and season would pass the land's extent. */
    private void checkExtent(JSONObject land, String role, String season, double ares, Entry replaced) throws Refusal {
        if (ares <= 0) {
            throw new Refusal("102", "Enter the extent (hectare and are)");
        }
        double used = 0;
        for (Entry e : entries) {
            if (e != replaced && e.land.equals(s(land, "id")) && e.role.equals(role) && season.equals(s(e.body, "SeasonID"))) {
                used += extent(e);
            }
        }
        if (used + ares > landAres(land) + 1e-6) {
            throw new Refusal("101", "Extent Should Not be more then " + fmt(landAres(land)) + " (already entered " + fmt(used) + ")");
        }
    }

    private JSONObject cropHistory(JSONObject b) throws Exception {
        JSONObject land = land(b, "SurvayNo", "SubDivisionNo");
        JSONArray out = new JSONArray();
        for (Entry e : landEntries(s(land, "id"))) {
            out.put(obj("LCROP_ID", e.id, "RoleName", roleName(e.role), "Season", s(e.body, "Season"), "Irrigation", s(e.body, "IrrigationType"),
                    "CropType", s(e.body, "Crop_Type"), "CropName", s(e.body, "Crop_Name"), "InterCrop", join(e.inter, "INTER_CROPTEXT"),
                    "HectAre", s(e.body, "Hectare"), "Ares", s(e.body, "Aries")));
        }
        return put(reply("100", out.length() == 0 ? "No crop entries for this land" : out.length() + " crop entr(ies) found"), "CropHistory", out);
    }

    private JSONObject farmerCropData(JSONObject b) throws Exception {
        JSONObject land = land(b, "SurvayNo", "SubDivisionNo");
        String[] t = txs.get(s(b, "TransactoinNo"));
        if (t == null || !t[0].equals(s(land, "id"))) {
            throw new Refusal("102", "Unknown transaction number " + s(b, "TransactoinNo") + " for this land");
        }
        JSONArray out = new JSONArray();
        for (Entry e : landEntries(t[0])) {
            if (e.role.equals(t[1])) {
                out.put(farmerCropRow(e, land));
            }
        }
        return put(reply("100", out.length() + " crop entr(ies) found"), "FarmerCropData", out);
    }

    private JSONObject farmerCropRow(Entry e, JSONObject land) throws Exception {
        JSONObject b = e.body;
        boolean plantation = "1".equals(isPlantation(s(b, "Crop_NameID")));
        JSONObject row = obj("LCROP_ID", e.id, "Season", s(b, "Season"), "Season1", s(b, "SeasonID"), "OFF_Season", "N",
                "Land_Owner", s(b, "LandOwner"), "Irrigation", s(b, "IrrigationType"), "Irrigation1", s(b, "IrrigationID"),
                "SubIrrigationtext", s(b, "SubIrrigationtext"), "SubIrrigationvalue", s(b, "SubIrrigationvalue"),
                "Cultivation_Type", cultivation(e), "Cultivation_Type1", "6".equals(s(b, "IrrigationID")) ? "2" : "1",
                "Irrigation_tank", s(b, "Irrigation_Name"), "Wells_Class", s(b, "SubIrrigationtext"), "wells_type", s(b, "WellConditionType"),
                "OSN", s(land, "ownNum"), "OWNERTYPE", s(b, "OWNERTYPE"), "LESSI_NAME", s(b, "LESSI_NAME"), "LESSI_FATHER", s(b, "LESSI_FATHER"),
                "CROPSEASION", s(b, "CROPSEASION"), "DuginCurrentFasli", s(b, "DuginCurrentFasli"), "WellCondition", s(b, "WellConditionId"),
                "WellConditionType", s(b, "WellConditionType"), "EncroachmentName", s(b, "EncroachmentName").isEmpty() ? s(b, "EncrochName") : s(b, "EncroachmentName"),
                "Crop_Type", s(b, "Crop_Type"), "Crop_Type1", s(b, "Crop_TypeID"), "Crop_Name", s(b, "Crop_Name"), "Crop_Name1", s(b, "Crop_NameID"),
                "Ha", s(b, "Hectare"), "A", s(b, "Aries"), "Sum", fmt(extent(e)), "Crop_Name2", s(b, "Crop_Name"),
                "Inter_Crop", join(e.inter, "INTER_CROPTEXT"), "Inter_Crop1", join(e.inter, "INTER_CROPNAMEID"),
                "Date_of_Sowning", s(b, "DateofSowing"), "Remarks", s(b, "Remarks"), "Land_Class", s(land, "class"),
                "PlantationDate", plantation ? s(b, "DateofSowing") : "", "Is_Plantation", plantation ? "1" : "0",
                "PlantationDateflag", plantation ? "1" : "0", "IS_IRRI_REPAIR", s(b, "IS_IRRI_REPAIR"),
                "IRRI_TYPE_REPAIR", s(b, "IRRI_TYPE_REPAIR"), "IRRI_DATE_REPAIR", s(b, "IRRI_DATE_REPAIR"), "IRRI_REMARKS", s(b, "IRRI_REMARKS"),
                "Inter_Crop_List", join(e.inter, "INTER_CROPTEXT"), "INTERNAL_HECTARE", join(e.inter, "INTER_HECTARE"),
                "INTERNAL_ARIES", join(e.inter, "INTER_ARIES"));
        return put(row, "InterCrops", interRows(e));
    }

    // ---------------------------------------------------------------- mismatch

    /** Seasons in which two roles' entries for the land disagree on the crops or their extents. */
    private Set<String> mismatchSeasons(String landId) {
        Map<String, Map<String, List<String>>> bySeason = new LinkedHashMap<>();
        for (Entry e : landEntries(landId)) {
            String crop = s(e.body, "Crop_NameID").isEmpty() ? s(e.body, "Crop_Name").toLowerCase(Locale.ROOT) : s(e.body, "Crop_NameID");
            bySeason.computeIfAbsent(s(e.body, "SeasonID"), k -> new LinkedHashMap<>())
                    .computeIfAbsent(e.role, k -> new ArrayList<>()).add(crop + "@" + Math.round(extent(e) * 100));
        }
        Set<String> out = new LinkedHashSet<>();
        for (Map.Entry<String, Map<String, List<String>>> season : bySeason.entrySet()) {
            Set<String> distinct = new LinkedHashSet<>();
            for (List<String> crops : season.getValue().values()) {
                crops.sort(null);
                distinct.add(crops.toString());
            }
            if (distinct.size() > 1) {
                out.add(season.getKey());
            }
        }
        return out;
    }

    private JSONObject mismatchSurveys(JSONObject b) throws Exception {
        Set<String> surveys = new TreeSet<>(Api::compareNumbers);
        for (JSONObject l : villageLands(b)) {
            if (!mismatchSeasons(s(l, "id")).isEmpty()) {
                surveys.add(s(l, "survey"));
            }
        }
        if (surveys.isEmpty()) {
            return reply("101", "No crop mismatch found in this village");
        }
        return put(reply("100", surveys.size() + " survey number(s) with mismatch"), "SuvayNos", rows("Survey_no", surveys));
    }

    private JSONObject mismatchSubDivisions(JSONObject b) throws Exception {
        Set<String> subs = new TreeSet<>(Api::compareNumbers);
        for (JSONObject l : villageLands(b)) {
            if (s(l, "survey").equalsIgnoreCase(s(b, "SurvayNo")) && !mismatchSeasons(s(l, "id")).isEmpty()) {
                subs.add(s(l, "subdiv"));
            }
        }
        if (subs.isEmpty()) {
            return reply("102", "No crop mismatch found for survey number " + s(b, "SurvayNo"));
        }
        return put(reply("100", subs.size() + " sub-division(s) with mismatch"), "SubDivisionNos", rows("SubDivision_no", subs));
    }

    private JSONObject mismatchCrops(JSONObject b) throws Exception {
        JSONObject land = land(b, "SurvayNo", "SubDivisionNo");
        Set<String> bad = mismatchSeasons(s(land, "id"));
        JSONArray out = new JSONArray();
        for (Entry e : landEntries(s(land, "id"))) {
            if (!bad.contains(s(e.body, "SeasonID"))) {
                continue;
            }
            JSONObject x = e.body;
            out.put(put(obj("LCROP_ID", e.id, "SurveryNo", s(land, "survey"), "SubdivisionNo", s(land, "subdiv"),
                    "CropName", s(x, "Crop_Name"), "CropExtent", fmt(extent(e)), "RoleID", e.role, "RoleName", roleName(e.role),
                    "CROP_TYPEID", s(x, "Crop_TypeID"), "CROP_TEXT", s(x, "Crop_Type"), "CROP_ID", s(x, "Crop_NameID"),
                    "CROPNAME_TEXT", s(x, "Crop_Name"), "hectare", s(x, "Hectare"), "aries", s(x, "Aries"),
                    "INTER_CROPTEXT", join(e.inter, "INTER_CROPTEXT"), "Datesown", s(x, "DateofSowing"),
                    "IRRIGATION_ID", s(x, "IrrigationID"), "IRRIGATION_TEXT", s(x, "IrrigationType"), "IRRIGATION_NAME", s(x, "Irrigation_Name"),
                    "SEASON_ID", s(x, "SeasonID"), "SEASON_NAMETEXT", s(x, "Season"), "OWNER_NAMETEXT", s(x, "LandOwner"),
                    "CROPSEASION", s(x, "CROPSEASION"), "CROP", s(x, "CROPSEASION"), "LandTypeId", s(land, "typeId"), "LandType", landType(land)),
                    "InterCrops", interRows(e)));
        }
        if (out.length() == 0) {
            return reply("102", "No crop mismatch found for this land");
        }
        return put(reply("100", out.length() + " mismatched entr(ies)"), "MismatchDetails", out);
    }

    // ---------------------------------------------------------------- standing, harvest, resowing

    private boolean pending(Entry e, int stage) {
        if (stage == STANDING) {
            return !e.standing;
        }
        if (stage == HARVEST) {
            return e.standing && !e.harvested;
        }
        return e.harvested && !e.resown && Double.parseDouble(e.yield) < 33;
    }

    private boolean landPending(JSONObject land, int stage) {
        for (Entry e : landEntries(s(land, "id"))) {
            if (pending(e, stage)) {
                return true;
            }
        }
        return false;
    }

    private JSONObject stageSurveys(JSONObject b, int stage) throws Exception {
        Set<String> surveys = new TreeSet<>(Api::compareNumbers);
        for (JSONObject l : villageLands(b)) {
            if (landPending(l, stage)) {
                surveys.add(s(l, "survey"));
            }
        }
        return put(reply("100", surveys.size() + " survey number(s) found"), "SuvayNos", rows("Survey_no", surveys));
    }

    private JSONObject stageSubDivisions(JSONObject b, int stage) throws Exception {
        Set<String> subs = new TreeSet<>(Api::compareNumbers);
        for (JSONObject l : villageLands(b)) {
            if (s(l, "survey").equalsIgnoreCase(s(b, "SurvayNo")) && landPending(l, stage)) {
                subs.add(s(l, "subdiv"));
            }
        }
        return put(reply("100", subs.size() + " sub-division(s) found"), "SubDivisionNos", rows("SubDivision_no", subs));
    }

    /** One row per transaction (land and role) that has crops at this stage. */
    private JSONObject stageCrops(JSONObject b, int stage) throws Exception {
        JSONObject land = land(b, "SurvayNo", "SubDivisionNo");
        Map<String, String> codes = ancestry(5, geo.get("village").get(s(land, "village")));
        JSONArray out = new JSONArray();
        for (Map.Entry<String, String[]> t : txs.entrySet()) {
            boolean any = false;
            for (Entry e : txEntries(t.getKey())) {
                any |= t.getValue()[0].equals(s(land, "id")) && pending(e, stage);
            }
            if (any) {
                out.put(obj("Survey_no", s(land, "survey"), "subdiv_no", s(land, "subdiv"),
                        "District", s(geo.get("district").get(codes.get("district")), "name"),
                        "Taluk", s(geo.get("taluk").get(codes.get("taluk")), "name"),
                        "Village", s(geo.get("village").get(codes.get("village")), "name"), "TransactoinNo", t.getKey()));
            }
        }
        return put(reply("100", out.length() + " record(s) found"), "CropsData", out);
    }

    private JSONObject stageDetails(JSONObject b, int stage) throws Exception {
        JSONObject land = land(b, "SurvayNo", "SubDivisionNo");
        String tx = landTx(b, land);
        List<Entry> all = txEntries(tx);
        JSONArray crops = new JSONArray();
        Entry first = all.isEmpty() ? null : all.get(0);
        for (Entry e : all) {
            if (pending(e, stage)) {
                first = crops.length() == 0 ? e : first;
                crops.put(cropDetail(e, stage));
            }
        }
        Map<String, String> codes = ancestry(5, geo.get("village").get(s(land, "village")));
        String seasonId = first == null ? s(seed, "currentSeason") : s(first.body, "SeasonID");
        double own = 0;
        for (JSONObject f : list(arr(land, "farmers"))) {
            own += extent(s(f, "ha"), s(f, "ares"));
        }
        JSONObject landRow = obj("Survey_No", s(land, "survey"), "Subdiv_No", s(land, "subdiv"), "Patta_No", s(land, "patta"),
                "Land_Type", landType(land), "Land_Classification", s(land, "class"), "Total_Extent", fmt(landAres(land)),
                "Own_Extent", fmt(own), "tot_tax", s(land, "tax"),
                "DISTRICT_NAME_TAMIL", s(geo.get("district").get(codes.get("district")), "tamil"),
                "TALUK_NAME_TAMIL", s(geo.get("taluk").get(codes.get("taluk")), "tamil"),
                "VILLAGE_NAME_TAMIL", s(geo.get("village").get(codes.get("village")), "tamil"),
                "Owner_Name", s(land, "owner"), "FasliYear", s(seed, "fasliYear"),
                "SEASON", first == null ? seasons.get(seasonId) : s(first.body, "Season"), "SEASON_ID", seasonId,
                "Irrigation_Source", first == null ? "" : s(first.body, "IrrigationType"),
                "Land_Owner", first == null || s(first.body, "LandOwner").isEmpty() ? s(land, "owner") : s(first.body, "LandOwner"),
                "Type_of_Cultivation", first == null ? "" : cultivation(first));
        JSONObject r = reply("100", crops.length() + " crop(s) found");
        return put(r, "LandCropDetails", new JSONArray().put(landRow), "CropsDetails", crops);
    }

    private JSONObject cropDetail(Entry e, int stage) throws Exception {
        JSONObject x = e.body;
        JSONObject row = obj("LCROP_ID", e.id, "Crop_TypeId", s(x, "Crop_TypeID"), "Crop_Type", s(x, "Crop_Type"),
                "Crop_NameId", s(x, "Crop_NameID"), "Crop_Name", s(x, "Crop_Name"), "Hectare", s(x, "Hectare"), "Are", s(x, "Aries"),
                "Inter_Crop", join(e.inter, "INTER_CROPTEXT"), "INTERNAL_HECTARE", join(e.inter, "INTER_HECTARE"),
                "INTERNAL_ARIES", join(e.inter, "INTER_ARIES"), "CROPSEASION", s(x, "CROPSEASION"));
        if (stage == RESOWN) {
            put(row, "Harvestdate", e.harvestDate, "YieldPercent", e.yield, "YieldRemarks", e.yieldRemarks);
        }
        return put(row, "InterCrops", interRows(e));
    }

    /** The TransactoinNo sent, checked to belong to the land. */
    private String landTx(JSONObject b, JSONObject land) throws Refusal {
        String[] t = txs.get(s(b, "TransactoinNo"));
        if (t == null || !t[0].equals(s(land, "id"))) {
            throw new Refusal("102", "Unknown transaction number " + s(b, "TransactoinNo") + " for this land");
        }
        return s(b, "TransactoinNo");
    }

    /** The crops listed in CropsDetail, each checked to belong to the land's transaction. */
    private List<Entry> listedCrops(JSONObject b, JSONArray details) throws Refusal {
        String tx = landTx(b, land(b, "SurvayNo", "SubDivisionNo"));
        if (details.length() == 0) {
            throw new Refusal("102", "No crops sent (CropsDetail is empty)");
        }
        List<Entry> out = new ArrayList<>();
        for (JSONObject c : list(details)) {
            Entry e = entry(s(c, "LCROP_ID"));
            if (e == null || !txEntries(tx).contains(e)) {
                throw new Refusal("102", "Crop " + s(c, "LCROP_ID") + " does not belong to transaction " + tx);
            }
            out.add(e);
        }
        return out;
    }

    private JSONObject submitStanding(JSONObject b) throws Exception {
        List<Entry> crops = listedCrops(b, arr(b, "CropsDetail"));
        for (Entry e : crops) {
            e.standing = true;
        }
        return reply("100", "Standing crop details saved for " + crops.size() + " crop(s)");
    }

    private JSONObject updateStanding(JSONObject b) throws Exception {
        JSONArray details = arr(b, "CropsDetail");
        Entry e = listedCrops(b, details).get(0);
        JSONObject c = details.getJSONObject(0);
        String ha = s(c, "Hectare").isEmpty() ? s(e.body, "Hectare") : s(c, "Hectare");
        String are = s(c, "Are").isEmpty() ? s(e.body, "Aries") : s(c, "Are");
        checkExtent(landById.get(e.land), e.role, s(e.body, "SeasonID"), extent(ha, are), e);
        String[][] fields = {{"Crop_TypeId", "Crop_TypeID"}, {"Crop_Type", "Crop_Type"}, {"Crop_NameId", "Crop_NameID"}, {"Crop_Name", "Crop_Name"}};
        for (String[] f : fields) {
            if (!s(c, f[0]).isEmpty()) {
                e.body.put(f[1], s(c, f[0]));
            }
        }
        e.body.put("Hectare", ha);
        e.body.put("Aries", are);
        if (b.optJSONArray("InterCrops") != null) {
            e.inter = interCrops(b.optJSONArray("InterCrops"));
        }
        e.standing = true;
        return reply("100", "Crop " + e.id + " updated and confirmed standing");
    }

    private JSONObject submitHarvest(JSONObject b) throws Exception {
        JSONArray details = arr(b, "CropsDetail");
        List<Entry> crops = listedCrops(b, details);
        for (int i = 0; i < crops.size(); i++) {  // check everything before storing anything
            Entry e = crops.get(i);
            JSONObject c = details.getJSONObject(i);
            if (!e.standing || e.resown) {
                throw new Refusal("102", "Crop " + e.id + (e.resown ? " is already resown" : " is not confirmed standing"));
            }
            if (s(c, "Harvestdate").isEmpty()) {
                throw new Refusal("102", "Enter the harvest date of crop " + e.id);
            }
            percent(s(c, "YieldPercent"), "crop " + e.id);
            for (JSONObject ic : list(arr(c, "InterCrops"))) {
                if (interCrop(e, s(ic, "LAND_CROPS_Inter_Crop_Id")) == null) {
                    throw new Refusal("102", "Unknown inter crop " + s(ic, "LAND_CROPS_Inter_Crop_Id") + " of crop " + e.id);
                }
                percent(s(ic, "YieldPercent"), "inter crop " + s(ic, "LAND_CROPS_Inter_Crop_Id"));
            }
        }
        int lost = 0;
        for (int i = 0; i < crops.size(); i++) {
            Entry e = crops.get(i);
            JSONObject c = details.getJSONObject(i);
            e.harvested = true;
            e.harvestDate = s(c, "Harvestdate");
            e.yield = s(c, "YieldPercent");
            e.yieldRemarks = s(c, "YieldRemarks");
            lost += Double.parseDouble(e.yield) < 33 ? 1 : 0;
            for (JSONObject ic : list(arr(c, "InterCrops"))) {
                put(interCrop(e, s(ic, "LAND_CROPS_Inter_Crop_Id")), "YieldPercent", s(ic, "YieldPercent"), "YieldRemarks", s(ic, "YieldRemarks"));
            }
        }
        return reply("100", "Harvest details saved for " + crops.size() + " crop(s)" + (lost > 0 ? "; " + lost + " offered for resowing" : ""));
    }

    private static void percent(String v, String what) throws Refusal {
        try {
            double p = Double.parseDouble(v);
            if (p >= 0 && p <= 100) {
                return;
            }
        } catch (NumberFormatException ignored) {
            // refused below
        }
        throw new Refusal("102", "Enter a yield percent from 0 to 100 for " + what);
    }

    private JSONObject submitResown(JSONObject b) throws Exception {
        if (s(b, "ResownRemarks").isEmpty()) {
            throw new Refusal("102", "Enter remarks.");
        }
        JSONArray details = arr(b, "CropsDetail");
        List<Entry> crops = listedCrops(b, details);
        for (Entry e : crops) {
            if (!pending(e, RESOWN)) {
                throw new Refusal("102", "Crop " + e.id + " is not offered for resowing");
            }
        }
        for (int i = 0; i < crops.size(); i++) {
            crops.get(i).resown = true;
            crops.get(i).resownRemarks = s(b, "ResownRemarks");
            crops.get(i).resownSeason = s(details.getJSONObject(i), "CROPSEASION");
        }
        return reply("100", "Resowing saved for " + crops.size() + " crop(s)");
    }

    // ---------------------------------------------------------------- other lands

    private JSONObject submitOtherLand(JSONObject b) throws Exception {
        JSONObject land = land(b, "SurvayNo", "SubDivisionNo");
        JSONArray usages = arr(b, "OtherLandUsages");
        if (usages.length() == 0) {
            throw new Refusal("102", "No land usage sent (OtherLandUsages is empty)");
        }
        if (s(b, "InspectionDate").isEmpty()) {
            throw new Refusal("102", "Select the inspection date");
        }
        for (JSONObject u : list(usages)) {
            if (!inList("landUsages", "LANDUSAGE_ID", s(u, "LandUsageID"))) {
                throw new Refusal("102", "Unknown land usage " + s(u, "LandUsageID"));
            }
            if (extent(s(u, "Hectare"), s(u, "Are")) <= 0) {
                throw new Refusal("102", "Enter the extent of the land usage");
            }
        }
        OtherLand r = new OtherLand();
        r.slno = String.valueOf(nextSlno++);
        r.land = s(land, "id");
        r.body = b;
        otherLands.add(r);
        return put(reply("100", "Other land usage saved"), "SLNO", r.slno);
    }

    private JSONObject submitTrees(JSONObject b) throws Exception {
        OtherLand r = null;
        for (OtherLand o : otherLands) {
            r = o.slno.equals(s(b, "SLNO")) ? o : r;
        }
        if (r == null) {
            throw new Refusal("102", "No other land record with SLNO " + s(b, "SLNO"));
        }
        JSONArray trees = arr(b, "EnchrochmentTrees");
        if (trees.length() == 0) {
            throw new Refusal("102", "No trees sent (EnchrochmentTrees is empty)");
        }
        for (JSONObject t : list(trees)) {
            r.trees.put(t);
        }
        return reply("100", trees.length() + " tree record(s) saved for SLNO " + r.slno + " (" + r.trees.length() + " in all)");
    }

    private JSONObject otherLandHistory(JSONObject b) throws Exception {
        JSONObject land = land(b, "SurvayNo", "SubDivisionNo");
        JSONArray out = new JSONArray();
        for (OtherLand r : otherLands) {
            if (!r.land.equals(s(land, "id"))) {
                continue;
            }
            for (JSONObject u : list(arr(r.body, "OtherLandUsages"))) {
                out.put(obj("SlNo", r.slno, "LandUsage", s(u, "LandUsage"), "Extent", fmt(extent(s(u, "Hectare"), s(u, "Are"))),
                        "hectare", s(u, "Hectare"), "aries", s(u, "Are"), "InspectionDate", s(r.body, "InspectionDate"),
                        "Remarks", s(r.body, "Remarks"), "Trees", String.valueOf(r.trees.length())));
            }
        }
        return put(reply("100", out.length() == 0 ? "No other land usage for this land" : out.length() + " record(s) found"), "OtherLandCropHistory", out);
    }

    // ---------------------------------------------------------------- state helpers

    private String tx(String landId, String role) {
        for (Map.Entry<String, String[]> t : txs.entrySet()) {
            if (t.getValue()[0].equals(landId) && t.getValue()[1].equals(role)) {
                return t.getKey();
            }
        }
        String no = String.valueOf(nextTx++);
        txs.put(no, new String[]{landId, role});
        return no;
    }

    private List<Entry> txEntries(String tx) {
        String[] t = txs.get(tx);
        List<Entry> out = new ArrayList<>();
        for (Entry e : entries) {
            if (t != null && e.land.equals(t[0]) && e.role.equals(t[1])) {
                out.add(e);
            }
        }
        return out;
    }

    private List<Entry> landEntries(String landId) {
        List<Entry> out = new ArrayList<>();
        for (Entry e : entries) {
            if (e.land.equals(landId)) {
                out.add(e);
            }
        }
        return out;
    }

    private Entry entry(String id) {
        for (Entry e : entries) {
            if (e.id.equals(id.trim())) {
                return e;
            }
        }
        return null;
    }

    /** Copies the inter crops sent, giving each a new LAND_CROPS_Inter_Crop_Id. */
    private JSONArray interCrops(JSONArray sent) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject ic : list(sent)) {
            out.put(obj("LAND_CROPS_Inter_Crop_Id", String.valueOf(nextInterId++), "INTER_CROPNAMEID", s(ic, "INTER_CROPNAMEID"),
                    "INTER_CROPTEXT", s(ic, "INTER_CROPTEXT"), "INTER_HECTARE", s(ic, "INTER_HECTARE"), "INTER_ARIES", s(ic, "INTER_ARIES")));
        }
        return out;
    }

    private static JSONArray interRows(Entry e) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject ic : list(e.inter)) {
            out.put(obj("LAND_CROPS_Inter_Crop_Id", s(ic, "LAND_CROPS_Inter_Crop_Id"), "INTER_CROPNAMEID", s(ic, "INTER_CROPNAMEID"),
                    "INTER_CROPTEXT", s(ic, "INTER_CROPTEXT"), "INTER_HECTARE", s(ic, "INTER_HECTARE"), "INTER_ARIES", s(ic, "INTER_ARIES")));
        }
        return out;
    }

    private static JSONObject interCrop(Entry e, String id) throws Exception {
        for (JSONObject ic : list(e.inter)) {
            if (s(ic, "LAND_CROPS_Inter_Crop_Id").equals(id)) {
                return ic;
            }
        }
        return null;
    }

    private JSONObject user(JSONObject b) {
        JSONObject u = users.get(s(b, "Login_Name").toLowerCase(Locale.ROOT));
        for (JSONObject x : users.values()) {
            u = u == null && !s(b, "USERID").isEmpty() && s(x, "USERID").equals(s(b, "USERID")) ? x : u;
        }
        String token = b.has("Token") ? raw(b, "Token") : raw(b, "token");
        return u != null || !tokens.containsKey(token) ? u : users.get(tokens.get(token).toLowerCase(Locale.ROOT));
    }

    private String roleName(String role) throws Exception {
        String name = seed.getJSONObject("roles").optString(role, "");
        return name.isEmpty() ? "Role " + role : name;
    }

    private String landType(JSONObject land) throws Exception {
        return seed.getJSONObject("landTypes").optString(s(land, "typeId"), "");
    }

    private String isPlantation(String cropId) throws Exception {
        for (JSONObject c : list(seed.getJSONArray("cropNames"))) {
            if (s(c, "Id").equals(cropId)) {
                return s(c, "Is_Plantation");
            }
        }
        return "0";
    }

    private static String cultivation(Entry e) {
        return "6".equals(s(e.body, "IrrigationID")) ? "Rainfed" : "Irrigated";
    }

    private static double landAres(JSONObject land) {
        return extent(s(land, "ha"), s(land, "ares"));
    }

    private static double extent(Entry e) {
        return extent(s(e.body, "Hectare"), s(e.body, "Aries"));
    }

    /** Hectare and are (1 hectare = 100 are) as are; a blank is 0; not a number: refused. */
    private static double extent(String hectare, String are) {
        try {
            return (hectare.isEmpty() ? 0 : Double.parseDouble(hectare)) * 100 + (are.isEmpty() ? 0 : Double.parseDouble(are));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Are as hectares with two decimals, e.g. 120 are -> "1.20". */
    private static String fmt(double ares) {
        return String.format(Locale.ROOT, "%.2f", ares / 100.0);
    }

    private static String trimNumber(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    private static String join(JSONArray items, String key) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.length(); i++) {
            sb.append(i > 0 ? ", " : "").append(s(items.optJSONObject(i), key));
        }
        return sb.length() == 0 ? "-" : sb.toString();
    }

    /** Numbers compare by their leading digits, then as text ("9" before "12", "12" before "12A"). */
    static int compareNumbers(String a, String b) {
        String da = a.replaceAll("^(\\d*).*$", "$1"), db = b.replaceAll("^(\\d*).*$", "$1");
        if (!da.isEmpty() && !db.isEmpty() && !da.equals(db)) {
            return Long.compare(Long.parseLong(da), Long.parseLong(db));
        }
        return a.compareTo(b);
    }

    // ---------------------------------------------------------------- JSON helpers (only API common to org.json and Android)

    static JSONObject reply(String code, String message) throws Exception {
        return obj("ReturnCode", code, "ReturnMessage", message);
    }

    static JSONObject obj(Object... keysAndValues) throws Exception {
        return put(new JSONObject(), keysAndValues);
    }

    static JSONObject put(JSONObject o, Object... keysAndValues) throws Exception {
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            o.put((String) keysAndValues[i], v == null ? "" : v);
        }
        return o;
    }

    private static JSONArray rows(String key, Set<String> values) throws Exception {
        JSONArray out = new JSONArray();
        for (String v : values) {
            out.put(obj(key, v));
        }
        return out;
    }

    /** The value as sent (untrimmed), "" when absent or null. */
    private static String raw(JSONObject o, String key) {
        return o == null || !o.has(key) || o.isNull(key) ? "" : o.optString(key, "");
    }

    /** The value trimmed, "" when absent or null. */
    static String s(JSONObject o, String key) {
        return raw(o, key).trim();
    }

    static JSONArray arr(JSONObject o, String key) {
        JSONArray a = o.optJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    static List<JSONObject> list(JSONArray a) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            if (o != null) {
                out.add(o);
            }
        }
        return out;
    }
}
