/*
 * Drives the data layer's server jobs against a TriviaServer that is started before each test and
 * stopped after it, with the value start() returns held in the "triviaquiz.server" system property
 * meanwhile. Calls go through UserRepository, QuizRepository, FriendsApi and the TriviaApiUtils
 * helpers, whose results carry the value in first and an error in second; callbacks of
 * asynchronous calls are collected by await, which runs the main looper. signUp registers a user
 * and saves the session, so the last user signed up is the one getUser and getLoginToken return.
 * play submits a quiz with one right answer and returns the session uuid that the challenge tests
 * pass on.
 */
package app.trivia.data

import android.net.Uri
import android.os.Looper
import api.ShopApiClient
import api.AdMobApiClient
import com.mitenia.triviaquiz.traits.LocalStorage
import com.mitenia.triviaquiz.traits.LocalStorage.LocalStorageHelper.edit
import com.mitenia.triviaquiz.traits.LocalStorage.LocalStorageHelper.getString
import consent.ApiError
import consent.ApiErrorResponse
import consent.TriviaApi.TriviaApiUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.openapitools.client.model.Challenge
import org.openapitools.client.model.DeviceDescription
import org.openapitools.client.model.EarnRewardRequest
import org.openapitools.client.model.EventRequest
import org.openapitools.client.model.Flag
import org.openapitools.client.model.FriendRequestApproval
import org.openapitools.client.model.FriendRequestStatus
import org.openapitools.client.model.InitiateChallengeRequest
import org.openapitools.client.model.Item
import org.openapitools.client.model.ItemUsage
import org.openapitools.client.model.QuizAnswerRequest
import org.openapitools.client.model.QuizDetails
import org.openapitools.client.model.RandomChallengeRequest
import org.openapitools.client.model.ReportRequestBody
import org.openapitools.client.model.RespondChallengeRequest
import org.openapitools.client.model.RestorePurchasesRequest
import org.openapitools.client.model.SubmitQuizAnswersRequest
import org.openapitools.client.model.User
import org.openapitools.client.model.UserUuid
import org.openapitools.client.model.VerifyPurchaseRequest
import org.openapitools.client.model.BuyBundleRequest
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.threeten.bp.OffsetDateTime
import server.TriviaServer
import java.util.TimeZone
import java.util.UUID

/** The server jobs of app/trivia/data, run as the program runs them, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ServerJobsTest {
    private val server = TriviaServer()
    /**
     * Getters, so each use builds a new UserRepository; what signUp saves is read back by a later
     * instance, so the session must live in storage, not in the object.
     */
    private val context get() = RuntimeEnvironment.getApplication()
    private val users get() = UserRepository(context)

    @Before
    fun startServer() {
        // Set before any call is made; stopServer clears it again.
        System.setProperty("triviaquiz.server", server.start())
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("triviaquiz.server")
    }

    /** Starts an asynchronous call and runs the main looper until its callback came. */
    private fun <T> await(start: ((T) -> Unit, (ApiError) -> Unit) -> Unit): Any? {
        // A private sentinel marks that no callback came yet, so a callback that delivers null
        // still ends the wait; whichever callback fires, its value becomes the result.
        val none = Any()
        var outcome: Any? = none
        start({ outcome = it }, { outcome = it })
        // Waits at most 10 seconds; running the main looper lets callbacks posted to it fire. On
        // timeout the sentinel is returned, and the caller's cast or assertion fails.
        val end = System.currentTimeMillis() + 10_000
        while (outcome === none && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return outcome
    }

    /** Registers a user and keeps the session as the program does; returns the login token. */
    private fun signUp(name: String, flagCode: String? = null): String {
        // The flag is set only when a code is given; otherwise it stays null.
        val user = User().apply { username = name; flag = flagCode?.let { Flag().apply { code = it } } }
        // Registering needs no login token, hence null.
        val response = await<org.openapitools.client.model.RegisterUserResponse> { ok, fail ->
            users.callApiAsync(null, "registerUser", ok, fail, RegisterUser(user))
        } as org.openapitools.client.model.RegisterUserResponse
        // Saved as the program saves it, this session replaces any earlier one, which the tests
        // with several users rely on when they read getUser right after each signUp.
        users.edit(SaveUserSession(response.user, response.loginToken))
        return response.loginToken.token
    }

    /**
     * first!! throws when the call failed, so a failed fetch ends the test here.
     */
    private fun quizList(token: String) =
        TriviaApiUtils.callApi(users, token, "getQuizList", QuizListFetcher).first!!.map { it as QuizDetails }

    /** Plays a quiz: the first question right in 5 seconds, the others wrong; returns the session. */
    private fun play(token: String, title: String, items: List<Item> = emptyList()): UUID {
        val quiz = QuizRepository(context).fetchQuiz(token, quizList(token).first { it.title == title }.uuid).first!!
        // One timestamp serves every question and each is answered 5 seconds after it, which the
        // scores asserted below depend on.
        val shown = OffsetDateTime.now()
        val request = SubmitQuizAnswersRequest().apply {
            quizUuid = quiz.details.uuid
            answers = quiz.questions.mapIndexed { i, question ->
                QuizAnswerRequest().apply {
                    // A wrong answer is the first whose uuid differs from the correct one.
                    answerUuid = if (i == 0) question.correctAnswer else question.answers.first { it.uuid != question.correctAnswer }.uuid
                    questionShownTime = shown
                    questionAnsweredTime = shown.plusSeconds(5)
                    // Item usages go on the first answer only, each stamped with the shown time;
                    // with the default they are an empty list.
                    if (i == 0) itemUsages = items.map { ItemUsage().apply { name = it; timeUsed = shown } }
                }
            }
        }
        // The returned session uuid is what the challenge calls refer to.
        return TriviaApiUtils.callApi(users, token, "submitQuizAnswers", SubmitQuizAnswers(request)).first!!.sessionUuid
    }

    @Test
    fun userIsRegisteredCheckedUpdatedAndKeepsHisDevice() {
        // The user was sent with only a flag code; the label read back next was filled in by the
        // server.
        val token = signUp("ann", "FR")
        val user = users.getUser()!!
        assertEquals("France", user.flag?.label)
        // ANN is reported taken once ann exists, so the check ignores case; bob is still free.
        assertEquals(false, await<Boolean?> { ok, _ -> users.checkUsername("ANN", ok) })
        assertEquals(true, await<Boolean?> { ok, _ -> users.checkUsername("bob", ok) })

        user.username = "anne"
        user.flag = Flag().apply { code = "JP" }
        // The update answers with the stored user, its flag label resolved from the new code.
        val updated = await<User> { ok, fail -> users.callApiAsync(token, "updateUser", ok, fail, UpdateUser(user)) } as User
        assertEquals(listOf("anne", "Japan"), listOf(updated.username, updated.flag?.label))

        val upload = await<org.openapitools.client.model.ProfilePictureUploadUrlResponse> { ok, fail ->
            users.getUploadUrl(Uri.parse("content://pictures/me.png"), ok, fail)
        } as org.openapitools.client.model.ProfilePictureUploadUrlResponse
        // The upload URL keeps the picked file's name, under one path segment after pictures.
        assertTrue(upload.uploadUrl, Regex(".*/pictures/[^/]+/me.png").matches(upload.uploadUrl))

        val device = DeviceDescription().apply { deviceToken = "device-1" }
        // Registering a device returns the device tokens known for the user, here just the one
        // sent.
        val devices = await<List<String>?> { ok, fail -> users.callApiAsync(token, "registerDevice", ok, fail, RegisterDevice(user.uuid, device)) }
        assertEquals(listOf("device-1"), devices)
        val storage = StorageHolder(context)
        // RememberSentToken is a job applied to the device; it records its token in storage as the
        // last one sent.
        RememberSentToken(storage)(device)
        assertEquals("device-1", storage.getString(LocalStorage.PrefKey.LAST_SENT_FIREBASE_TOKEN))

        // Flags need no session, hence the null token.
        val flags = await<List<Flag>> { ok, fail -> users.callApiAsync(null, "flagsGet", ok, fail, FlagsFetcher) } as List<*>
        assertEquals(3, flags.size)
    }

    @Test
    fun quizIsFetchedAnsweredScoredAndReported() {
        val token = signUp("ann")
        val categories = TriviaApiUtils.callApi(users, token, "getQuizCategories", QuizCategoriesFetcher).first!!
        val movies = categories.first { it.name == "Movies" }
        // Movies starts locked and offers one in-app product, pack_movies, which the shop test
        // verifies.
        assertEquals(listOf(false, "pack_movies"), listOf(movies.unlocked, movies.iaps.single().sku))

        play(token, "Capitals")
        // 25 points less the 5 seconds taken, for the one right answer.
        assertEquals(20, await<org.openapitools.client.model.Score> { ok, fail -> users.getScore(ok, fail) }
            .let { (it as org.openapitools.client.model.Score).score })
        // The same 20 points show on the category and on its only subcategory.
        val general = TriviaApiUtils.callApi(users, token, "getSingleCat", FetchQuizCategories).first!!
            .first { it.name == "General Knowledge" }
        assertEquals(listOf(20, 20), listOf(general.score, general.subcategories.single().score))

        // Reporting needs a real question uuid, taken from the first question of another quiz; no
        // error in second means the report was accepted.
        val question = QuizRepository(context).fetchQuiz(token, quizList(token).first { it.title == "Oceans" }.uuid).first!!.questions[0]
        val report = ReportRequestBody().apply { questionUuid = question.uuid.toString() }
        assertNull(TriviaApiUtils.callApi(users, token, "questionReportPost", ReportQuestion(report)).second)
    }

    @Test
    fun leaderboardRanksAndAchievementsAreNewOnce() {
        val bob = signUp("bob")
        // bob plays and scores 20, one right answer in 5 seconds; ann has not played.
        play(bob, "Capitals", listOf())
        val ann = signUp("ann")
        val leaderboard = await<org.openapitools.client.model.Leaderboard> { ok, fail ->
            users.callApiAsync(ann, "getLeaderboard", ok, fail, LeaderboardCall)
        } as org.openapitools.client.model.Leaderboard
        // Ranks follow the score, and the caller, ann, also comes back as activeUser with her own
        // rank.
        assertEquals(listOf("bob" to 1, "ann" to 2), leaderboard.leaders.map { it.user.username to it.rank })
        assertEquals(2, leaderboard.activeUser.rank)

        // ann signed up last, so the saved session, and this uuid, are hers.
        val me = users.getUser()!!.uuid
        assertEquals(0, TriviaApiUtils.callAchievementsApi(users, ann, "achievementsGet", GetUserAchievements(me)).first!!.achievements.size)
        play(ann, "Planets")
        val first = TriviaApiUtils.callAchievementsApi(users, ann, "achievementsGet", GetUserAchievements(me)).first!!
        val again = TriviaApiUtils.callAchievementsApi(users, ann, "achievementsGet", GetUserAchievements(me)).first!!
        // After her first quiz, the first fetch lists one achievement as new; the second still
        // lists it but nothing as new, so an achievement is new only once.
        assertEquals(listOf(1, 1, 1, 0), listOf(first.achievements.size, first.newAchievements.size,
            again.achievements.size, again.newAchievements.size))
        assertEquals(3, TriviaApiUtils.callApi(users, ann, "performance", PerformanceFetcher(me)).first!!.size)
    }

    @Test
    fun friendsAreRequestedAcceptedRejectedFoundAndDeleted() {
        val friends = FriendsApi()
        // Each signUp replaces the saved session, so each uuid is read right after its own signUp.
        val bob = signUp("bob")
        val bobUuid = users.getUser()!!.uuid
        val cat = signUp("cat")
        val catUuid = users.getUser()!!.uuid
        val ann = signUp("ann")
        val annUuid = users.getUser()!!.uuid

        // ann asks bob, and the request starts OPEN.
        val sent = friends.callApi(ann, "sendFR", FriendRequestCall(UserUuid().apply { uuid = bobUuid })).first!!
        assertEquals(FriendRequestStatus.OPEN, sent.status)
        // cat asks ann, for the rejection below.
        friends.callApi(cat, "sendFR", FriendRequestCall(UserUuid().apply { uuid = annUuid }))
        val incoming = friends.callApi(bob, "getFriendRequests", GetFriendRequests).first!!.single()
        // bob sees ann's request as one he did not send.
        assertEquals(listOf<Any?>("ann", FriendRequestStatus.OPEN, false), listOf(incoming.username, incoming.friendStatus, incoming.amISender))

        val approve = FriendRequestApproval().apply { status = FriendRequestApproval.StatusEnum.APPROVED }
        // bob approves with RespondFriendRequest, and ann rejects below with
        // RespondToFriendRequest; each call returns the request's new status.
        assertEquals(FriendRequestStatus.ACCEPTED, friends.callApi(bob, "acceptFR", RespondFriendRequest(annUuid, approve)).first!!.status)
        val reject = FriendRequestApproval().apply { status = FriendRequestApproval.StatusEnum.REJECTED }
        assertEquals(FriendRequestStatus.REJECTED, friends.callApi(ann, "rejectFR", RespondToFriendRequest(catUuid, reject)).first!!.status)
        // getLoginToken is ann's here, the last session saved; bob is her only friend, and the
        // rejected cat is not one.
        assertEquals(listOf("bob"), friends.getFriends(users.getLoginToken()).first!!.map { it.username })
        // Recommended for ann is cat alone, not bob, who is already her friend.
        assertEquals(listOf("cat"), friends.callApi(ann, "recommended", FetchRecommendedFriends).first!!.map { it.username })
        // " BO " finding bob shows that the search trims spaces and ignores case; the result also
        // carries the friendship status.
        assertEquals(listOf<Any?>("bob" to FriendRequestStatus.ACCEPTED),
            friends.callApi(ann, "search", SearchFriendsByUsername(" BO ")).first!!.map { it.username to it.friendStatus })

        // No error in second means the deletion went through.
        assertNull(friends.callApi(ann, "deleteFriend", DeleteFriend(bobUuid)).second)
        // The deletion holds both ways: bob has no friends left, and ann has no requests left,
        // cat's rejected one included.
        assertEquals(emptyList<User>(), friends.callApi(bob, "getFriends", FriendsApi.GetFriendsRequest).first)
        assertEquals(emptyList<User>(), friends.callApi(ann, "getFriendRequests", GetFriendRequests).first)
    }

    @Test
    fun challengesAreSentAnsweredPlayedAtRandomAndDismissed() {
        val friends = FriendsApi()
        val bob = signUp("bob")
        val bobUuid = users.getUser()!!.uuid
        val ann = signUp("ann")
        friends.callApi(ann, "sendFR", FriendRequestCall(UserUuid().apply { uuid = bobUuid }))
        // Read after ann's signUp, while her session is the saved one.
        val annUuid = users.getUser()!!.uuid
        friends.callApi(bob, "acceptFR", RespondFriendRequest(annUuid,
            FriendRequestApproval().apply { status = FriendRequestApproval.StatusEnum.APPROVED }))

        // ann plays Capitals first; her session is the game the challenge is made from.
        val annSession = play(ann, "Capitals", listOf())
        // sendChallenge answers with a list, and single() checks that one challenge went out.
        val sent = TriviaApiUtils.callApiWithDefaults(users, ann, "sendChallenge",
            CreateChallenge(InitiateChallengeRequest().apply { sessionUuid = annSession; friendUuid = bobUuid })).first!!.single()
        val received = TriviaApiUtils.callApiWithDefaults(users, bob, "challenges", ChallengesCall).first!!.single() as Challenge
        // bob receives it as the one challenged, not the challenger, in status NUMBER_0 and from
        // ann.
        assertEquals(listOf<Any?>(sent.uuid, Challenge.StatusEnum.NUMBER_0, false, "ann"),
            listOf(received.uuid, received.status, received.amIChallenger, received.user.username))
        val logs = TriviaApiUtils.callApiWithDefaults(users, bob, "challenge", ChallengeFetcher(received)).first!!.gameplayLogs
        // The logs are ann's session, with one answer for each of the three questions play
        // submits.
        assertEquals(listOf<Any?>(annSession, 3), listOf(logs.sessionUuid, logs.answers.size))

        val bobSession = play(bob, "Capitals")
        val answered = TriviaApiUtils.callApiWithDefaults(users, bob, "respondChall",
            RespondChallenge(RespondChallengeRequest().apply { challengeUuid = sent.uuid; sessionUuid = bobSession })).first!!
        // Once bob answers, the status is NUMBER_2 and theirScore is ann's 20, one right answer in
        // 5 seconds.
        assertEquals(listOf<Any?>(Challenge.StatusEnum.NUMBER_2, 20), listOf(answered.status, answered.theirScore))
        // Sending to a list of recipients returns one entry for the one recipient, bob.
        assertEquals(1, TriviaApiUtils.callApiWithDefaults(users, ann, "challenges", InitiateChallenge(
            InitiateChallengeRequest().apply { sessionUuid = annSession; recipients = listOf(bobUuid) })).first!!.size)

        val cat = signUp("cat")
        val capitals = quizList(cat).first { it.title == "Capitals" }.uuid
        // cat, who has not played yet, is offered someone who played Capitals: ann or bob.
        val random = TriviaApiUtils.callApiWithDefaults(users, cat, "randomChllgr", RandomChallengeFetcher(capitals)).first!!
        assertTrue(random.user.username in listOf("ann", "bob"))
        val catSession = play(cat, "Capitals")
        val played = TriviaApiUtils.callApiWithDefaults(users, cat, "randomRespond", RespondRandomChallenge(
            RandomChallengeRequest().apply { sessionUuid = catSession; challengerSessionUuid = random.sessionUuid })).first!!
        // After cat answers, theirScore equals the score the random challenger came with.
        assertEquals(listOf<Any?>(Challenge.StatusEnum.NUMBER_2, random.score), listOf(played.status, played.theirScore))

        // Once dismissed, the challenge leaves cat's list.
        TriviaApiUtils.callApiWithDefaults(users, cat, "challenges", DismissChallenge(played.uuid))
        assertEquals(emptyList<Any?>(), TriviaApiUtils.callApiWithDefaults(users, cat, "challenges", ChallengesCall).first)
    }

    @Test
    fun shopSellsBundlesGrantsStorePurchasesRestoresThemAndRewardsAdsOnceADay() {
        val ann = signUp("ann")
        // Wraps callApi for ann, building a ShopApiClient from the apiClient the block receives
        // and applying the given job to it.
        fun <T> shop(action: ShopApiClient.() -> T) = TriviaApiUtils.callApi(users, ann, "shop") { ShopApiClient(apiClient).action() }
        val items = shop(ShopCall).first!!
        assertEquals(listOf("premium_tqao_20201123", 3, 2), listOf(items.iap.sku, items.bundles.size, items.coins.size))

        val bundle = BuyBundleRequest().apply { sku = "bundle_doubletimer_3" }
        val bought = shop(BuyBundleCall(bundle)).first!!
        // After buying, 40 coins remain and 3 Double Timers are held; the second purchase fails,
        // asking for 60 coins, more than the 40 left.
        assertEquals(listOf<Any?>(40, Item.DOUBLETIMER, 3), listOf(bought.coins, bought.items.single().name, bought.items.single().qty))
        assertEquals("You need 60 coins for this", shop(BuyBundleCall(bundle)).second?.message)

        val movies = VerifyPurchaseRequest().apply { sku = "pack_movies"; purchaseToken = "stub-billing-1" }
        // A token the store issued passes verification and unlocks the Movies pack.
        assertNull(shop(VerifyPurchaseCall(movies)).second)
        assertTrue(TriviaApiUtils.callApi(users, ann, "cats", FetchQuizCategories).first!!.first { it.name == "Movies" }.unlocked)
        val forged = VerifyPurchaseRequest().apply { sku = "coins_500"; purchaseToken = "forged" }
        // A token the store did not issue is refused with this message.
        assertEquals("The store did not issue this purchase", shop(VerifyPurchaseCall(forged)).second?.message)

        val restore = RestorePurchasesRequest().apply { purchaseTokens = listOf("stub-billing-1") }
        // Restoring needs no session: the store token alone finds ann's account.
        val restored = TriviaApiUtils.callApi(users, null, "restore", RestorePurchasesCall(restore)).first!!
        assertEquals("ann", restored.users.single().username)
        val annUuid = users.getUser()!!.uuid
        // PurchaseRestorer, which also takes ann's uuid, finds one user as well.
        assertEquals(1, TriviaApiUtils.callApi(users, null, "restore", PurchaseRestorer(annUuid, restore)).first!!.users.size)

        // A fresh transaction uuid and the device's time zone; the same request is sent twice
        // below.
        val reward = EarnRewardRequest().apply { timezone = TimeZone.getDefault().id; transactionUuid = UUID.randomUUID() }
        val earned = claimReward(ann, reward)
        // The reward adds 25 coins to the 40 left after the bundle, 65 in all, and the day's
        // reward is marked claimed.
        assertEquals(listOf<Any?>(25, 65, true), listOf(earned.first?.reward?.qty, earned.first?.inventory?.coins,
            earned.first?.rewardVideoStatus?.rewardClaimed))
        // The same request sent again the same day is refused.
        assertEquals("Today's reward is claimed already", claimReward(ann, reward).second?.message)
        assertTrue(shop(FetchPromotion).first!!.shop)
    }

    /**
     * Builds an AdMobApiClient from the apiClient the callApi block receives and applies
     * ClaimEarnReward to it.
     */
    private fun claimReward(token: String, request: EarnRewardRequest) =
        TriviaApiUtils.callApi(users, token, "earnRewardPost") { ClaimEarnReward(request)(AdMobApiClient(apiClient)) }

    @Test
    fun adFailureIsReportedAsAnEvent() {
        val token = signUp("ann")
        // The report is not awaited; the server's recorded events show whether it arrived.
        EventReporter(context).reportAdFailure(token)
        val end = System.currentTimeMillis() + 10_000
        // Polls the server's events for up to 10 seconds without running the main looper.
        while (server.events.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(5)
        val event = server.events.single()
        // The event carries the ad-failure type and the token of the session that reported it.
        assertEquals(listOf(EventRequest.EventTypeEnum.APPFAILTORECEIVEAD.name, token),
            listOf(event.get("eventType").asString, event.get("userToken").asString))
    }

    @Test
    fun anErrorBodyBecomesTheErrorsMessage() {
        val token = signUp("ann")
        val movies = quizList(token).first { it.title == "Directors" }.uuid
        // Directors lies in the locked Movies pack, so the fetch fails with the HTTP status and
        // the message from the error body.
        val locked = QuizRepository(context).fetchQuiz(token, movies).second as ApiErrorResponse
        assertEquals(403 to "This quiz is in a pack you don't own", locked.status to locked.message)

        // The call is built and run by hand with GetScoreType's type rather than through a job;
        // the unknown token is refused with 401 and the body's message.
        val refused = await<org.openapitools.client.model.Score> { ok, fail ->
            UserRepository(context).callApiAsync("unknown-token", "getScore", ok, fail) { callbacks ->
                getScoreCall(callbacks).also { apiClient.executeAsync(it, api.GetScoreType(this).type, callbacks) }
            }
        } as ApiErrorResponse
        assertEquals(401 to "Your session has expired, please sign in again", refused.status to refused.message)

        // With the server down no HTTP status exists: the error has status 0 and a fixed message.
        server.stop()
        val unreached = TriviaApiUtils.callApi(users, token, "getQuizList", QuizListFetcher).second as ApiErrorResponse
        assertEquals(0 to "Failed to reach Trivia Quiz servers", unreached.status to unreached.message)
    }
}
