/*
 * Reply carrying one version object alongside the inherited error code and message.
 */
package com.brameria.kangyedentist.net.response;

import com.brameria.kangyedentist.bean.Version;

/**
 * 版本信息response
 *
 * @ClassName: VersionResponse
 */
public class VersionResponse extends BaseResponse {

    public Version version;

}
