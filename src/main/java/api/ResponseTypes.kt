/*
 * Declares named TypeToken subclasses, each fixing the Java type that a response body is decoded
 * into. Each class extends TypeToken with a concrete type argument, so Gson can read the full
 * generic type, such as List<Flag>, from the class through getType at runtime.
 */
@file:Suppress("UNUSED_PARAMETER")

package api

import com.google.gson.reflect.TypeToken
import org.openapitools.client.model.Challenge
import org.openapitools.client.model.Flag
import org.openapitools.client.model.GetAchievementResponse
import org.openapitools.client.model.GetChallengeResponse
import org.openapitools.client.model.PerformanceUnit
import org.openapitools.client.model.ProfilePictureUploadUrlResponse
import org.openapitools.client.model.Quiz
import org.openapitools.client.model.QuizDetails
import org.openapitools.client.model.QuizSubmissionResponse
import org.openapitools.client.model.RandomChallengeResponse
import org.openapitools.client.model.RegisterUserResponse
import org.openapitools.client.model.RestorePurchaseResponse
import org.openapitools.client.model.Score
import org.openapitools.client.model.User
import org.openapitools.client.model.UserInventoryResponse
import org.openapitools.client.model.UsernameCheck

// The response types of the calls built in app/trivia/data, each made with the API class that
// builds its call.

class AchievementsType(api: AchievementsApiClient) : TypeToken<GetAchievementResponse>()
class ChallengeResponseType(api: PvpApiClient) : TypeToken<GetChallengeResponse>()
class CheckUsernameType(api: ClientScope) : TypeToken<UsernameCheck>()
/**
 * List<Flag> survives erasure here, so decoding yields Flag objects rather than maps.
 */
class FlagsType(api: ClientScope) : TypeToken<List<Flag>>()
/**
 * FriendRequestsType and FriendsType both decode List<User>; only the class differs.
 */
class FriendRequestsType(api: FriendsApiClient) : TypeToken<List<User>>()
class FriendsType(api: FriendsApiClient) : TypeToken<List<User>>()
/**
 * GetScoreType and ScoreType both decode a Score.
 */
class GetScoreType(api: ClientScope) : TypeToken<Score>()
class PerformanceType(api: ClientScope) : TypeToken<List<PerformanceUnit>>()
class QuizListType(api: ClientScope) : TypeToken<List<QuizDetails>>()
class QuizResponseType(api: ClientScope) : TypeToken<QuizSubmissionResponse>()
class QuizType(api: ClientScope) : TypeToken<Quiz>()
class RandomChallengeType(api: PvpApiClient) : TypeToken<RandomChallengeResponse>()
class RandomRespondChallengeType(api: PvpApiClient) : TypeToken<Challenge>()
class RegisterDeviceType(api: ClientScope) : TypeToken<List<String>>()
/**
 * With Any, Gson builds plain maps, lists, strings, Double numbers and booleans from the JSON.
 */
class ReportQuestionResponseType(api: ClientScope) : TypeToken<Any>()
class RespondChallengeType(api: PvpApiClient) : TypeToken<Challenge>()
/**
 * Both restore-purchase tokens decode a RestorePurchaseResponse.
 */
class RestorePurchaseResponseType(api: ClientScope) : TypeToken<RestorePurchaseResponse>()
class RestorePurchaseType(api: ClientScope) : TypeToken<RestorePurchaseResponse>()
class ScoreType(api: ClientScope) : TypeToken<Score>()
class UploadUrlType(api: ClientScope) : TypeToken<ProfilePictureUploadUrlResponse>()
class UserInventoryResponseType(api: ShopApiClient) : TypeToken<UserInventoryResponse>()
class UserUpdateResponseType(api: ClientScope) : TypeToken<User>()
/**
 * Decodes the same UserInventoryResponse as the inventory token above.
 */
class VerifyPurchaseResponseType(api: ShopApiClient) : TypeToken<UserInventoryResponse>()
/**
 * A body read with this token decodes into a RegisterUserResponse.
 */
class VoidResponseType(api: ClientScope) : TypeToken<RegisterUserResponse>()
