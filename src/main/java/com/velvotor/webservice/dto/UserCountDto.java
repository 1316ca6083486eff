/*
 * Holds user counts in two views: TotalUserCountDto nests per-channel int counters for Android,
 * iOS and SMS, while a list of PlatformUserCount pairs a platform string with a Long push count.
 * Nothing here adds, compares or checks the numbers; every value is stored as given. It declares
 * no MEDIA_TYPE constant.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

import java.util.List;

public class UserCountDto extends SimpleDto {
    private TotalUserCountDto totalUserCount;
    /**
     * The field is named platformsUserCount while the constructor parameter is platformUserCounts;
     * both refer to the same list, which is stored without copying and may be null.
     */
    private List<PlatformUserCount> platformsUserCount;

    public UserCountDto(
            String selfRef,
            TotalUserCountDto totalUserCount,
            List<PlatformUserCount> platformUserCounts
    ) {
        super(selfRef);
        this.totalUserCount = totalUserCount;
        this.platformsUserCount = platformUserCounts;
    }

    public UserCountDto() {
    }

    public List<PlatformUserCount> getPlatformsUserCount() {
        return platformsUserCount;
    }

    public void setPlatformsUserCount(List<PlatformUserCount> platformsUsersCount) {
        this.platformsUserCount = platformsUsersCount;
    }

    public TotalUserCountDto getTotalUserCount() {
        return totalUserCount;
    }

    public void setTotalUserCount(TotalUserCountDto totalUserCount) {
        this.totalUserCount = totalUserCount;
    }


    /**
     * A single int count with no split by registration or push, unlike the Android and iOS blocks.
     */
    public static class SMSUsersDto {
        private int totalUsersCount;

        public SMSUsersDto() {
        }

        public SMSUsersDto(int totalUsersCount) {
            this.totalUsersCount = totalUsersCount;
        }


        public int getTotalUsersCount() {
            return totalUsersCount;
        }

        public void setTotalUsersCount(int totalUsersCount) {
            this.totalUsersCount = totalUsersCount;
        }
    }

    /**
     * Three independent counters; nothing ties registeredUsersCount plus unRegisteredUsersCount to
     * a total, and pushUsersCount is not bounded by either, so any int, negative included, is
     * kept.
     */
    public static class IOSUsersDto {
        private int registeredUsersCount;
        private int unRegisteredUsersCount;
        private int pushUsersCount;

        public IOSUsersDto() {
        }

        public IOSUsersDto(
                int registeredUsersCount,
                int unRegisteredUsersCount,
                int pushUsersCount
        ) {
            this.registeredUsersCount = registeredUsersCount;
            this.unRegisteredUsersCount = unRegisteredUsersCount;
            this.pushUsersCount = pushUsersCount;
        }

        public int getRegisteredUsersCount() {
            return registeredUsersCount;
        }

        public void setRegisteredUsersCount(int registeredUsersCount) {
            this.registeredUsersCount = registeredUsersCount;
        }

        public int getUnRegisteredUsersCount() {
            return unRegisteredUsersCount;
        }

        public void setUnRegisteredUsersCount(int unRegisteredUsersCount) {
            this.unRegisteredUsersCount = unRegisteredUsersCount;
        }

        public int getPushUsersCount() {
            return pushUsersCount;
        }

        public void setPushUsersCount(int pushUsersCount) {
            this.pushUsersCount = pushUsersCount;
        }
    }

    /**
     * Same three counters as IOSUsersDto but not related to it by inheritance, so a field added to
     * one is not present in the other.
     */
    public static class AndroidUsersDto {
        private int registeredUsersCount;
        private int unRegisteredUsersCount;
        private int pushUsersCount;

        public AndroidUsersDto() {
        }

        public AndroidUsersDto(
                int registeredUsersCount,
                int unRegisteredUsersCount,
                int pushUsersCount
        ) {
            this.registeredUsersCount = registeredUsersCount;
            this.unRegisteredUsersCount = unRegisteredUsersCount;
            this.pushUsersCount = pushUsersCount;
        }

        public int getRegisteredUsersCount() {
            return registeredUsersCount;
        }

        public void setRegisteredUsersCount(int registeredUsersCount) {
            this.registeredUsersCount = registeredUsersCount;
        }

        public int getUnRegisteredUsersCount() {
            return unRegisteredUsersCount;
        }

        public void setUnRegisteredUsersCount(int unRegisteredUsersCount) {
            this.unRegisteredUsersCount = unRegisteredUsersCount;
        }

        public int getPushUsersCount() {
            return pushUsersCount;
        }

        public void setPushUsersCount(int pushUsersCount) {
            this.pushUsersCount = pushUsersCount;
        }
    }

    /**
     * Groups one block per channel; any of the three may be null, since the no-argument
     * constructor leaves them unset and the setters accept null.
     */
    public static class TotalUserCountDto {
        private AndroidUsersDto androidUsers;
        private IOSUsersDto iosUsers;
        private SMSUsersDto smsUsers;

        public TotalUserCountDto(
                AndroidUsersDto androidUsers,
                IOSUsersDto iosUsers,
                SMSUsersDto smsUsers
        ) {
            this.androidUsers = androidUsers;
            this.iosUsers = iosUsers;
            this.smsUsers = smsUsers;
        }

        public TotalUserCountDto() {
        }

        public AndroidUsersDto getAndroidUsers() {
            return androidUsers;
        }

        public void setAndroidUsers(AndroidUsersDto androidUsers) {
            this.androidUsers = androidUsers;
        }

        public IOSUsersDto getIosUsers() {
            return iosUsers;
        }

        public void setIosUsers(IOSUsersDto iosUsers) {
            this.iosUsers = iosUsers;
        }

        public SMSUsersDto getSmsUsers() {
            return smsUsers;
        }

        public void setSmsUsers(SMSUsersDto smsUsers) {
            this.smsUsers = smsUsers;
        }
    }

    /**
     * Has no no-argument constructor, unlike the other nested classes here, so it can only be
     * built with both values.
     */
    public static class PlatformUserCount {
        /**
         * Boxed Long, so a missing count can be null, unlike the int counters above that default
         * to 0; unboxing a null value into a long throws NullPointerException.
         */
        private Long WithPushCount;
        private String platform;

        public PlatformUserCount(Long withPushCount, String platform) {
            // No this. is needed because the field name starts with a capital W and so differs
            // from the parameter withPushCount.
            WithPushCount = withPushCount;
            this.platform = platform;
        }

        public Long getWithPushCount() {
            return WithPushCount;
        }

        public void setWithPushCount(Long withPushCount) {
            WithPushCount = withPushCount;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }
    }
}
