package com.obdevan.keyboard.finead.mezo;

import com.lantatix.common.data.GSONData;

import java.util.ArrayList;

public class MezoADResponse extends GSONData {

    // error_code 설명
    public static final int SUCCESS = 0;
    public static final int ERROR_INVAILD_REQUEST = 2;      // 광고요청 실패. 지면의 SDK 연동 상태 확인 요망.
    public static final int ERROR_INVAILD_PARAM = 3;        // 광고요청 실패. Invalid Parameter. 필수 파라미터 누락 및 요청 파라미터 확인.
    public static final int ERROR_NO_ISSUED_CODES = 4;      // 광고요청 실패. 지면의 광고가 없음. 지면의 유효성 확인 요망.
    public static final int ERROR_NO_AD = 5;                // 광고요청 성공. 노출 가능한 광고 없음.
    public static final int ERROR_INVAILD_TRACKING_REQUEST_KEY = 97;        // 비정상 접근.
    public static final int ERROR_INVAILD_TRACKING_INFO = 98;               // 트래킹 정보 누락(msg_id 또는 rep_id).
    public static final int ERROR_SERVER = 99;               // 서버측 오류.

    // ad_type
    public static final int AD_TYPE_HOUSE = 4;

    private String request_id;

    // (광고 요청 주기) SDK를 요청하는 주기에 대한 값.
    private int rotatetime;
    public int ad_count;
    public int error_code;

    // 광고 대상 리스트.
    public ArrayList<MezoADData> ad;

    /**
     * Defaults to 0, so a response without use_ssp never enables the SSP request.
     */
    private int use_ssp = 0; //0 - 미연동, 1 - 연동
    public int ad_type;                    //House(4)
    public int product;                  // (단일형, 복합형) (1, 2), 0이면 값 없는것
    public int product_type;       // 광고 소재 유형, 0 - 없음, 1 - 단일 , 2 - 텍스트3 , 3 - 텍스트 1, 4 - HTML, 5 - 동영상
    public int product_attr; // 단일형, 복합형 유형

    // HTML 광고의 경우 0
    // 이미지/텍스트 형은 버전 관리 위해 사용 버전 보내줌
    private int version;

    /**
     * Returns the constant's name for known codes and "Unknown" for anything else. For example, 1
     * gives "Unknown".
     */
    public static String getErrorMsg(int error_code) {
        String msg = "Unknown";
        try {
            switch (error_code) {
                case SUCCESS:
                    msg = "SUCCESS";
                    break;
                case ERROR_INVAILD_REQUEST:
                    msg = "ERROR_INVAILD_REQUEST";
                    break;
                case ERROR_INVAILD_PARAM:
                    msg = "ERROR_INVAILD_PARAM";
                    break;
                case ERROR_NO_ISSUED_CODES:
                    msg = "ERROR_NO_ISSUED_CODES";
                    break;
                case ERROR_NO_AD:
                    msg = "ERROR_NO_AD";
                    break;
                case ERROR_INVAILD_TRACKING_REQUEST_KEY:
                    msg = "ERROR_INVAILD_TRACKING_REQUEST_KEY";
                    break;
                case ERROR_INVAILD_TRACKING_INFO:
                    msg = "ERROR_INVAILD_TRACKING_INFO";
                    break;
                case ERROR_SERVER:
                    msg = "ERROR_SERVER";
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * Mezo Ad request 결과로 받은 데이터로 부터 ssp를 호출할지 여부를 판단한다
     * use_ssp가 1이고, error_code가 0이며 ad_type이 HOUSE인 경우 또는 error_code가 5인 경우(광고 내려오지 않을 때) true
     * @return ssp 요청 여부
     */
    public boolean isAvailableSSP() {
        // Nothing returns true unless use_ssp is exactly 1. For example, use_ssp 1, error_code 0,
        // ad_type 4 gives true. Error_code 5 gives true whatever ad_type is. Codes 2, 3, 4, 97, 98
        // and 99 give false.
        if (use_ssp == 1) {
            // The literal 0 is SUCCESS, so keep it in step with that constant.
            if (error_code == 0) {
                if (ad_type == AD_TYPE_HOUSE) {
                    return true;
                } else {
                    return false;
                }
            } else if (error_code == 5) {
                return true;
            }
            return false;
        }
        return false;
    }
}
