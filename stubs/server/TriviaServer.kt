// STAND-IN for the game's server (the real one can't be had): a plain HTTP server on a local port
// that answers every operation the program's client calls, from memory, with the quizzes, shop,
// flags, achievements and promotion of its data file (stubs/server/data.json). It registers users
// and hands out login tokens, refuses a missing or unknown token, scores the answers it is sent,
// ranks the leaderboard, keeps friends, requests and challenges between users, keeps each user's
// coins and items, accepts purchase tokens that the billing stand-in issued (they start with
// "stub-billing-"), grants the ad reward once a day, stores uploaded pictures and serves a
// placeholder picture for each flag (one solid colour, its own).
// Run it with `TriviaServer.main [port]`; point the program at it with the system property
// triviaquiz.server=http://localhost:<port>.
package server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.Executors
import javax.imageio.ImageIO
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

class TriviaServer(dataFile: File = File("stubs/server/data.json")) {
    private class Failure(val status: Int, message: String) : Exception(message)

    private class Call(val exchange: HttpExchange, val path: List<String>, val user: Player?, val bytes: ByteArray) {
        val body: JsonObject by lazy { JsonParser.parseString(String(bytes)).asJsonObject }
        val me: Player get() = user!!
    }

    private class Player(val uuid: UUID, var username: String, var flag: JsonObject?) {
        var picture = ""
        var score = 0
        var coins = 0
        val items = mutableMapOf<String, Int>()
        val packs = mutableSetOf<String>()
        var premium = false
        var removeAds = false
        val categoryScores = mutableMapOf<String, Int>()
        val friends = mutableSetOf<UUID>()
        val requestsFrom = mutableSetOf<UUID>()
        val devices = mutableListOf<String>()
        val purchases = mutableSetOf<String>()
        var rewardDay: LocalDate? = null
        val counters = mutableMapOf<String, Int>()
        val seenAchievements = mutableSetOf<String>()
        val dismissed = mutableSetOf<UUID>()
    }

    private class Session(val uuid: UUID, val player: Player, val quiz: JsonObject) {
        val answers = JsonArray()
        var score = 0
    }

    private class Challenge(val uuid: UUID, val from: Player, val to: Player, val quiz: JsonObject,
                            val fromSession: Session, val expiry: OffsetDateTime) {
        var toSession: Session? = null
    }

    private val data = JsonParser.parseString(dataFile.readText()).asJsonObject
    private val gson = Gson()
    private val players = mutableMapOf<UUID, Player>()
    private val tokens = mutableMapOf<String, Player>()
    private val sessions = mutableMapOf<UUID, Session>()
    private val challenges = mutableMapOf<UUID, Challenge>()
    private val pictures = mutableMapOf<String, ByteArray>()
    /** The analytics events received, oldest first. */
    val events = mutableListOf<JsonObject>()
    private val reports = mutableListOf<String>()
    private var http: HttpServer? = null

    private val categories get() = data.getAsJsonArray("categories").map { it.asJsonObject }
    private val quizzes get() = categories.flatMap { c -> c.getAsJsonArray("subcategories").flatMap { s ->
        s.asJsonObject.getAsJsonArray("quizzes").map { Triple(c, s.asJsonObject, it.asJsonObject) } } }
    private val shop get() = data.getAsJsonObject("shop")
    private val flags get() = data.getAsJsonArray("flags").map { it.asJsonObject }

    /** Starts on the port (0: a free one) and returns the address to point the program at. */
    fun start(port: Int = 0): String {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        server.createContext("/") { exchange -> answer(exchange) }
        server.executor = Executors.newCachedThreadPool()
        server.start()
        http = server
        val address = "http://localhost:${server.address.port}"
        // The flags' pictures are served here: their paths in the data file become addresses.
        flags.forEach { it.addProperty("assetUrl", address + it.get("assetUrl").asString) }
        return address
    }

    fun stop() {
        http?.stop(0)
        http = null
    }

    private fun answer(exchange: HttpExchange) {
        val (status, body) = try {
            synchronized(this) { route(exchange) }
        } catch (e: Failure) {
            e.status to error(e.message!!)
        } catch (e: Exception) {
            400 to error("Bad request: $e")
        }
        val bytes = when (body) {
            is ByteArray -> body
            null -> ByteArray(0)
            else -> gson.toJson(body).toByteArray()
        }
        if (body !is ByteArray) exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun error(message: String) = JsonObject().apply { add("error", JsonObject().apply { addProperty("message", message) }) }

    private fun route(exchange: HttpExchange): Pair<Int, Any?> {
        val method = exchange.requestMethod
        val path = exchange.requestURI.rawPath.trim('/').split('/').map { java.net.URLDecoder.decode(it, "UTF-8") }
        val bytes = exchange.requestBody.readBytes()
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        val open = when (path[0]) {
            "flags", "username", "restorePurchases", "pictures", "event" -> true
            "user" -> method == "POST" && path.size == 1 || path.getOrNull(1) == "profilePictureUploadUrl"
            else -> false
        }
        val user = token?.let { tokens[it] }
        if (!open && user == null) throw Failure(401, if (token == null) "Please sign in" else "Your session has expired, please sign in again")
        val call = Call(exchange, path, user, bytes)
        fun on(route: String): Boolean {
            val parts = route.split(' ', '/').filter { it.isNotEmpty() }
            return parts[0] == method && parts.size - 1 == path.size &&
                parts.drop(1).zip(path).all { (part, segment) -> part == "*" || part == segment }
        }
        val result: Any? = when {
            on("POST /user") -> register(call)
            on("GET /username/*") -> JsonObject().apply { addProperty("isAvailable", nameFree(path[1])) }
            on("GET /user/profilePictureUploadUrl/*") -> JsonObject().apply {
                addProperty("uploadUrl", "http://${exchange.requestHeaders.getFirst("Host")}/pictures/${call.user?.uuid ?: UUID.randomUUID()}/${escape(path[2])}")
            }
            on("GET /user/achievements/*") -> achievements(call.me, player(path[2]))
            on("PUT /user/*") -> updateUser(call)
            on("PUT /pictures/*/*") -> storePicture(call)
            on("GET /pictures/*/*") -> pictures["${path[1]}/${path[2]}"] ?: throw Failure(404, "No such picture")
            on("PUT /registerDevice/*") -> registerDevice(call)
            on("GET /flags") -> data.get("flags")
            on("GET /flags/*") -> flagPicture(flags.indexOfFirst { it.get("code").asString == path[1] })
            on("GET /quizCategories") -> JsonArray().apply { categories.forEach { add(categoryOf(it, call.me)) } }
            on("GET /quizList") -> JsonArray().apply { quizzes.forEach { add(detailsOf(it, call.me)) } }
            on("POST /quiz/respond") -> submit(call)
            on("GET /quiz/*") -> quizOf(call)
            on("POST /question/report") -> { reports.add(call.body.get("questionUuid").asString); JsonObject() }
            on("GET /score") -> JsonObject().apply { addProperty("score", call.me.score) }
            on("GET /leaderboard") -> leaderboard(call.me)
            on("GET /performance/*") -> performance(player(path[1]))
            on("GET /friends") -> usersOf(call.me.friends.map { players[it]!! }, call.me)
            on("GET /friends/request") -> usersOf(call.me.requestsFrom.map { players[it]!! }, call.me)
            on("POST /friends/request") -> requestFriend(call.me, player(call.body.get("uuid").asString))
            on("PUT /friends/request/*") -> answerRequest(call.me, player(path[2]), call.body.get("status").asString)
            on("GET /friends/recommended") -> usersOf(players.values.filter { it != call.me && it.uuid !in call.me.friends }
                .sortedByDescending { it.score }.take(10), call.me)
            on("GET /friends/search/*") -> usersOf(players.values.filter { it != call.me && it.username.contains(path[2], true) }, call.me)
            on("DELETE /friends/*") -> unfriend(call.me, player(path[1]))
            on("GET /challenges") -> JsonArray().apply {
                challenges.values.filter { (it.from == call.me || it.to == call.me) && it.uuid !in call.me.dismissed }
                    .forEach { add(challengeOf(it, call.me)) }
            }
            on("POST /challenge") -> createChallenges(call)
            on("POST /challenge/respond") -> respondChallenge(call)
            on("POST /challenge/random/respond") -> respondRandom(call)
            on("GET /challenge/random/*") -> randomChallenger(call)
            on("GET /challenge/*") -> challengeLogs(call)
            on("PUT /challenge/dismiss/*") -> { call.me.dismissed.add(challenge(path[2]).uuid); JsonObject() }
            on("GET /shop") -> shopOf(call.me)
            on("GET /shop/inventory") -> inventoryOf(call.me)
            on("POST /shop") -> buyBundle(call)
            on("POST /shop/verifyPurchase") -> verifyPurchase(call)
            on("POST /restorePurchases") -> restore(call.body, players.values)
            on("PUT /restorePurchases/*") -> restore(call.body, listOf(player(path[1])))
            on("POST /earnReward") -> earnReward(call)
            on("GET /promotion") -> data.get("promotion")
            on("POST /event") -> event(call.body)
            else -> throw Failure(404, "No such operation: $method ${exchange.requestURI.path}")
        }
        return (if (result == null) 204 else 200) to result
    }

    /** Records an analytics event; it names its user by the token in its body, if any. */
    private fun event(body: JsonObject): JsonElement? {
        body.get("userToken")?.asString?.let { if (it !in tokens) throw Failure(401, "Unknown user token") }
        events.add(body)
        return null
    }

    private fun escape(s: String) = java.net.URLEncoder.encode(s, "UTF-8").replace("+", "%20")

    private fun player(uuid: String) = players[UUID.fromString(uuid)] ?: throw Failure(404, "No such user")

    private fun challenge(uuid: String) = challenges[UUID.fromString(uuid)] ?: throw Failure(404, "No such challenge")

    private fun nameFree(name: String) = name.isNotBlank() && players.values.none { it.username.equals(name, true) }

    private fun flagOf(body: JsonObject): JsonObject? {
        val code = body.getAsJsonObject("flag")?.get("code")?.takeIf { !it.isJsonNull }?.asString ?: return null
        return data.getAsJsonArray("flags").map { it.asJsonObject }.firstOrNull { it.get("code").asString == code }
            ?: throw Failure(400, "No such flag")
    }

    private fun register(call: Call): JsonObject {
        val name = call.body.get("username")?.asString ?: throw Failure(400, "A username is needed")
        if (!nameFree(name)) throw Failure(409, "That username is taken")
        val player = Player(UUID.randomUUID(), name, flagOf(call.body))
        player.coins = data.get("startingCoins").asInt
        call.body.get("profilePictureUrl")?.takeIf { !it.isJsonNull }?.let { player.picture = it.asString }
        players[player.uuid] = player
        val token = UUID.randomUUID().toString()
        tokens[token] = player
        return JsonObject().apply {
            add("user", userOf(player, null))
            add("loginToken", JsonObject().apply { addProperty("token", token) })
        }
    }

    private fun updateUser(call: Call): JsonObject {
        val me = call.me
        if (call.path[1] != me.uuid.toString()) throw Failure(403, "You can only change your own profile")
        val name = call.body.get("username")?.asString
        if (name != null && !name.equals(me.username, true)) {
            if (!nameFree(name)) throw Failure(409, "That username is taken")
            me.username = name
        }
        flagOf(call.body)?.let { me.flag = it }
        call.body.get("profilePictureUrl")?.takeIf { !it.isJsonNull }?.let { me.picture = it.asString }
        return userOf(me, null)
    }

    private fun storePicture(call: Call): JsonElement? {
        pictures["${call.path[1]}/${call.path[2]}"] = call.bytes
        return JsonObject()
    }

    /** A placeholder for the flag at [index]: one solid colour, its own hue. */
    private fun flagPicture(index: Int): ByteArray {
        if (index < 0) throw Failure(404, "No such flag")
        val picture = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
        picture.graphics.apply { color = Color.getHSBColor(index / flags.size.toFloat(), 0.8f, 0.9f); fillRect(0, 0, 64, 64) }
        return ByteArrayOutputStream().also { ImageIO.write(picture, "png", it) }.toByteArray()
    }

    private fun registerDevice(call: Call): JsonArray {
        if (call.path[1] != call.me.uuid.toString()) throw Failure(403, "Not your device list")
        val token = call.body.get("deviceToken").asString
        if (token !in call.me.devices) call.me.devices.add(token)
        return JsonArray().apply { call.me.devices.forEach { add(it) } }
    }

    private fun userOf(p: Player, viewer: Player?) = JsonObject().apply {
        addProperty("uuid", p.uuid.toString())
        addProperty("username", p.username)
        addProperty("profilePictureUrl", p.picture)
        add("flag", p.flag ?: JsonNull.INSTANCE)
        addProperty("score", p.score)
        if (viewer != null && viewer != p) {
            when {
                p.uuid in viewer.friends -> addProperty("friendStatus", "ACCEPTED")
                p.uuid in viewer.requestsFrom -> { addProperty("friendStatus", "OPEN"); addProperty("amISender", false) }
                viewer.uuid in p.requestsFrom -> { addProperty("friendStatus", "OPEN"); addProperty("amISender", true) }
            }
        }
    }

    private fun usersOf(list: Collection<Player>, viewer: Player) = JsonArray().apply { list.forEach { add(userOf(it, viewer)) } }

    private fun unlocked(category: JsonObject, p: Player) = p.premium || category.get("sku")?.asString.let { it == null || it in p.packs }

    private fun categoryOf(c: JsonObject, p: Player) = JsonObject().apply {
        val uuid = c.get("uuid").asString
        addProperty("uuid", uuid)
        addProperty("name", c.get("name").asString)
        addProperty("imageUrl", c.get("imageUrl").asString)
        addProperty("score", p.categoryScores[uuid] ?: 0)
        addProperty("unlocked", unlocked(c, p))
        c.get("sku")?.let { sku -> add("iaps", JsonArray().apply { add(JsonObject().apply { add("sku", sku) }) }) }
        val played = sessions.values.filter { it.player == p }.map { it.quiz.get("uuid").asString }.toSet()
        var newCount = 0
        add("subcategories", JsonArray().apply {
            c.getAsJsonArray("subcategories").map { it.asJsonObject }.forEach { s ->
                val fresh = s.getAsJsonArray("quizzes").count { it.asJsonObject.get("uuid").asString !in played }
                newCount += fresh
                add(JsonObject().apply {
                    addProperty("uuid", s.get("uuid").asString)
                    addProperty("name", s.get("name").asString)
                    addProperty("score", p.categoryScores[s.get("uuid").asString] ?: 0)
                    addProperty("newQuizCount", fresh)
                })
            }
        })
        addProperty("newQuizCount", newCount)
    }

    private fun detailsOf(q: Triple<JsonObject, JsonObject, JsonObject>, p: Player) = JsonObject().apply {
        addProperty("uuid", q.third.get("uuid").asString)
        addProperty("categoryUuid", q.first.get("uuid").asString)
        addProperty("subcategoryUuid", q.second.get("uuid").asString)
        addProperty("title", q.third.get("title").asString)
        addProperty("completed", sessions.values.any { it.player == p && it.quiz == q.third && it.answers.size() == q.third.getAsJsonArray("questions").size() })
    }

    private fun findQuiz(uuid: String) = quizzes.firstOrNull { it.third.get("uuid").asString == uuid } ?: throw Failure(404, "No such quiz")

    private fun quizOf(call: Call): JsonObject {
        val q = findQuiz(call.path[1])
        if (!unlocked(q.first, call.me)) throw Failure(403, "This quiz is in a pack you don't own")
        return JsonObject().apply {
            add("details", detailsOf(q, call.me))
            add("questions", q.third.get("questions"))
            add("inventory", inventoryOf(call.me))
        }
    }

    /**
     * Points of one answer: 25 less the seconds taken when correct, plus 15 for a double timer or 5 for a
     * double chance; past 25 seconds they go below zero, as the program's own count (QuizUtils) has them.
     */
    private fun points(quiz: JsonObject, answer: JsonObject): Int {
        val chosen = answer.get("answerUuid").asString
        val correct = quiz.getAsJsonArray("questions").any { it.asJsonObject.get("correctAnswer").asString == chosen }
        if (!correct) return 0
        val seconds = Duration.between(OffsetDateTime.parse(answer.get("questionShownTime").asString),
            OffsetDateTime.parse(answer.get("questionAnsweredTime").asString)).seconds.toInt()
        val bonus = answer.getAsJsonArray("itemUsages")?.map { usage ->
            when (usage.asJsonObject.get("name")?.asString) { "DOUBLETIMER" -> 15; "DOUBLECHANCE" -> 5; else -> 0 }
        }?.sum() ?: 0
        return 25 - seconds + bonus
    }

    private fun submit(call: Call): JsonObject {
        val body = call.body
        val q = findQuiz(body.get("quizUuid").asString)
        if (!unlocked(q.first, call.me)) throw Failure(403, "This quiz is in a pack you don't own")
        val session = body.get("sessionUuid")?.takeIf { !it.isJsonNull }?.let {
            sessions[UUID.fromString(it.asString)]?.takeIf { s -> s.player == call.me } ?: throw Failure(400, "This quiz session is no longer open")
        } ?: Session(UUID.randomUUID(), call.me, q.third).also { sessions[it.uuid] = it }
        val questions = q.third.getAsJsonArray("questions").size()
        body.getAsJsonArray("answers")?.forEach { element ->
            if (session.answers.size() >= questions) throw Failure(400, "All questions are answered already")
            val answer = element.asJsonObject
            answer.getAsJsonArray("itemUsages")?.forEach { usage ->
                val item = usage.asJsonObject.get("name").asString
                val held = call.me.items[item] ?: 0
                if (held <= 0) throw Failure(400, "You have no $item left")
                call.me.items[item] = held - 1
            }
            val gained = points(q.third, answer)
            session.answers.add(answer)
            session.score += gained
            call.me.score += gained
            for (key in listOf(q.first, q.second).map { it.get("uuid").asString }) {
                call.me.categoryScores[key] = (call.me.categoryScores[key] ?: 0) + gained
            }
        }
        if (session.answers.size() == questions) count(call.me, "quizzes")
        return JsonObject().apply { addProperty("sessionUuid", session.uuid.toString()) }
    }

    private fun count(p: Player, counter: String) {
        p.counters[counter] = (p.counters[counter] ?: 0) + 1
    }

    private fun leaderboard(me: Player): JsonObject {
        val ranked = players.values.sortedByDescending { it.score }
        fun entry(p: Player) = JsonObject().apply {
            add("user", userOf(p, me))
            addProperty("rank", ranked.indexOf(p) + 1)
            addProperty("totalScore", p.score)
        }
        return JsonObject().apply {
            add("leaders", JsonArray().apply { ranked.take(50).forEach { add(entry(it)) } })
            add("activeUser", entry(me))
        }
    }

    private fun performance(p: Player) = JsonArray().apply {
        categories.forEach { c ->
            add(JsonObject().apply {
                addProperty("categoryUuid", c.get("uuid").asString)
                addProperty("categoryName", c.get("name").asString)
                addProperty("score", p.categoryScores[c.get("uuid").asString] ?: 0)
            })
        }
    }

    private fun achievements(me: Player, of: Player): JsonObject {
        val earned = data.getAsJsonArray("achievements").map { it.asJsonObject }
            .filter { (of.counters[it.get("counter").asString] ?: 0) >= it.get("goal").asInt }
        val fresh = if (of == me) earned.filter { me.seenAchievements.add(it.get("uuid").asString) } else emptyList()
        return JsonObject().apply {
            add("achievements", JsonArray().apply { earned.forEach { add(it) } })
            add("newAchievements", JsonArray().apply { fresh.forEach { add(it) } })
        }
    }

    private fun status(value: String) = JsonObject().apply { addProperty("status", value) }

    private fun befriend(a: Player, b: Player) {
        a.requestsFrom.remove(b.uuid)
        b.requestsFrom.remove(a.uuid)
        a.friends.add(b.uuid)
        b.friends.add(a.uuid)
        count(a, "friends")
        count(b, "friends")
    }

    private fun requestFriend(me: Player, to: Player): JsonObject {
        if (to == me) throw Failure(400, "You can't befriend yourself")
        if (to.uuid in me.friends) return status("ACCEPTED")
        if (to.uuid in me.requestsFrom) {
            befriend(me, to)
            return status("ACCEPTED")
        }
        to.requestsFrom.add(me.uuid)
        return status("OPEN")
    }

    private fun answerRequest(me: Player, from: Player, answer: String): JsonObject {
        if (!me.requestsFrom.remove(from.uuid)) throw Failure(404, "No friend request from ${from.username}")
        return if (answer == "APPROVED") {
            befriend(me, from)
            status("ACCEPTED")
        } else status("REJECTED")
    }

    private fun unfriend(me: Player, other: Player): JsonElement? {
        if (!me.friends.remove(other.uuid)) throw Failure(404, "${other.username} is not your friend")
        other.friends.remove(me.uuid)
        return null
    }

    private fun challengeOf(c: Challenge, me: Player) = JsonObject().apply {
        val challenger = c.from == me
        addProperty("uuid", c.uuid.toString())
        add("user", userOf(if (challenger) c.to else c.from, me))
        add("quizDetails", detailsOf(findQuiz(c.quiz.get("uuid").asString), me))
        addProperty("status", if (c.toSession == null) "NUMBER_0" else "NUMBER_2")
        addProperty("amIChallenger", challenger)
        addProperty("expiry", c.expiry.toString())
        val theirs = if (challenger) c.toSession else c.fromSession
        theirs?.let { addProperty("theirScore", it.score) }
    }

    private fun ownSession(call: Call, key: String) = sessions[UUID.fromString(call.body.get(key).asString)]
        ?.takeIf { it.player == call.me } ?: throw Failure(404, "No such quiz session")

    private fun createChallenges(call: Call): JsonArray {
        val session = ownSession(call, "sessionUuid")
        val to = call.body.getAsJsonArray("recipients")?.map { it.asString }
            ?: listOfNotNull(call.body.get("friendUuid")?.asString)
        if (to.isEmpty()) throw Failure(400, "Nobody to challenge")
        return JsonArray().apply {
            to.map { player(it) }.forEach { friend ->
                if (friend.uuid !in call.me.friends) throw Failure(403, "You can only challenge your friends")
                val c = Challenge(UUID.randomUUID(), call.me, friend, session.quiz, session, OffsetDateTime.now().plusDays(7))
                challenges[c.uuid] = c
                add(challengeOf(c, call.me))
            }
        }
    }

    private fun logsOf(s: Session) = JsonObject().apply {
        addProperty("quizUuid", s.quiz.get("uuid").asString)
        addProperty("sessionUuid", s.uuid.toString())
        addProperty("userUuid", s.player.uuid.toString())
        add("answers", s.answers)
    }

    private fun challengeLogs(call: Call): JsonObject {
        val c = challenge(call.path[1])
        if (call.me != c.from && call.me != c.to) throw Failure(403, "Not your challenge")
        return JsonObject().apply { add("gameplayLogs", logsOf(if (call.me == c.to) c.fromSession else c.toSession ?: c.fromSession)) }
    }

    private fun respondChallenge(call: Call): JsonObject {
        val c = challenge(call.body.get("challengeUuid").asString)
        if (c.to != call.me) throw Failure(403, "This challenge is not for you")
        if (c.toSession != null) throw Failure(400, "You have answered this challenge already")
        val session = ownSession(call, "sessionUuid")
        if (session.quiz != c.quiz) throw Failure(400, "That session is of another quiz")
        c.toSession = session
        count(c.from, "challenges")
        count(c.to, "challenges")
        return challengeOf(c, call.me)
    }

    private fun randomChallenger(call: Call): JsonObject {
        val quiz = findQuiz(call.path[2]).third
        val s = sessions.values.filter { it.player != call.me && it.quiz == quiz && it.answers.size() > 0 }.randomOrNull()
            ?: throw Failure(404, "No challenger found for this quiz yet")
        return JsonObject().apply {
            add("answers", s.answers)
            addProperty("sessionUuid", s.uuid.toString())
            addProperty("quizUuid", quiz.get("uuid").asString)
            add("user", userOf(s.player, call.me))
            addProperty("score", s.score)
        }
    }

    private fun respondRandom(call: Call): JsonObject {
        val mine = ownSession(call, "sessionUuid")
        val theirs = sessions[UUID.fromString(call.body.get("challengerSessionUuid").asString)]
            ?: throw Failure(404, "No such quiz session")
        if (theirs.quiz != mine.quiz || theirs.player == call.me) throw Failure(400, "Those sessions can't play each other")
        val c = Challenge(UUID.randomUUID(), theirs.player, call.me, mine.quiz, theirs, OffsetDateTime.now().plusDays(7))
        c.toSession = mine
        challenges[c.uuid] = c
        count(c.from, "challenges")
        count(c.to, "challenges")
        return challengeOf(c, call.me)
    }

    private fun secondsToMidnight(zone: ZoneId): Int {
        val now = ZonedDateTime.now(zone)
        return Duration.between(now, now.toLocalDate().plusDays(1).atStartOfDay(zone)).seconds.toInt()
    }

    private fun rewardStatus(p: Player, zone: ZoneId) = JsonObject().apply {
        val claimed = p.rewardDay == LocalDate.now(zone)
        addProperty("rewardClaimed", claimed)
        if (claimed) addProperty("secondsLeft", secondsToMidnight(zone))
    }

    private fun shopOf(p: Player) = JsonObject().apply {
        add("bundles", shop.get("bundles"))
        add("coins", shop.get("coins"))
        add("iaps", JsonArray().apply { categories.mapNotNull { it.get("sku") }.forEach { add(JsonObject().apply { add("sku", it) }) } })
        add("iap", JsonObject().apply { add("sku", shop.get("premium")) })
        add("iaps2", JsonArray().apply { add(JsonObject().apply { add("sku", shop.get("removeAds")) }) })
        add("rewardVideoStatus", rewardStatus(p, ZoneId.systemDefault()))
    }

    private fun inventoryOf(p: Player) = JsonObject().apply {
        addProperty("coins", p.coins)
        add("items", JsonArray().apply {
            p.items.forEach { (name, qty) -> add(JsonObject().apply { addProperty("name", name); addProperty("qty", qty) }) }
        })
        addProperty("premium", p.premium)
        addProperty("removeAds", p.removeAds)
    }

    private fun buyBundle(call: Call): JsonObject {
        val sku = call.body.get("sku").asString
        val bundle = shop.getAsJsonArray("bundles").flatMap { it.asJsonObject.getAsJsonArray("bundles") }
            .map { it.asJsonObject }.firstOrNull { it.get("sku").asString == sku } ?: throw Failure(404, "No such bundle")
        val cost = (bundle.get("saleCost") ?: bundle.get("cost")).asInt
        if (call.me.coins < cost) throw Failure(400, "You need $cost coins for this")
        call.me.coins -= cost
        val item = bundle.get("item").asString
        call.me.items[item] = (call.me.items[item] ?: 0) + bundle.get("qty").asInt
        return inventoryOf(call.me)
    }

    private fun verifyPurchase(call: Call): JsonObject {
        val me = call.me
        val sku = call.body.get("sku").asString
        val purchaseToken = call.body.get("purchaseToken")?.asString ?: ""
        if (!purchaseToken.startsWith("stub-billing-")) throw Failure(400, "The store did not issue this purchase")
        if (players.values.any { it != me && purchaseToken in it.purchases }) throw Failure(400, "This purchase belongs to another user")
        if (me.purchases.add(purchaseToken)) {
            val coinPack = shop.getAsJsonArray("coins").map { it.asJsonObject }.firstOrNull { it.get("sku").asString == sku }
            when {
                coinPack != null -> me.coins += (coinPack.get("saleQty") ?: coinPack.get("qty")).asInt
                sku == shop.get("premium").asString -> me.premium = true
                sku == shop.get("removeAds").asString -> me.removeAds = true
                categories.any { it.get("sku")?.asString == sku } -> me.packs.add(sku)
                else -> { me.purchases.remove(purchaseToken); throw Failure(404, "No such product") }
            }
        }
        return inventoryOf(me)
    }

    private fun restore(body: JsonObject, among: Collection<Player>): JsonObject {
        val wanted = body.getAsJsonArray("purchaseTokens")?.map { it.asString }?.toSet() ?: emptySet()
        val owners = among.filter { p -> p.purchases.any { it in wanted } }
        return JsonObject().apply {
            add("users", JsonArray().apply { owners.forEach { add(userOf(it, null)) } })
            owners.firstOrNull()?.let { owner ->
                val token = UUID.randomUUID().toString()
                tokens[token] = owner
                add("loginToken", JsonObject().apply { addProperty("token", token) })
            }
        }
    }

    private fun earnReward(call: Call): JsonObject {
        val zone = call.body.get("timezone")?.asString?.let { ZoneId.of(it) } ?: ZoneId.systemDefault()
        if (call.me.rewardDay == LocalDate.now(zone)) throw Failure(400, "Today's reward is claimed already")
        call.me.rewardDay = LocalDate.now(zone)
        val coins = data.get("rewardCoins").asInt
        call.me.coins += coins
        return JsonObject().apply {
            add("reward", JsonObject().apply { addProperty("type", "COIN"); addProperty("qty", coins) })
            add("inventory", inventoryOf(call.me))
            add("rewardVideoStatus", rewardStatus(call.me, zone))
        }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val address = TriviaServer().start(args.firstOrNull()?.toInt() ?: 8080)
            println("Stand-in game server at $address (-Dtriviaquiz.server=$address)")
        }
    }
}
