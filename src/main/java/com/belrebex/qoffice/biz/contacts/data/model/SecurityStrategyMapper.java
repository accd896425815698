/*
 * Declares single and list conversions from StrategyDTO to SecurityStrategyResponse. INSTANCE
 * comes from MapStruct's Mappers.getMapper, which loads the implementation class named with an
 * Impl suffix.
 */
package com.belrebex.qoffice.biz.contacts.data.model;

import com.belrebex.protocol.security.StrategyDTO;

import org.mapstruct.factory.Mappers;

import java.util.ArrayList;

public interface SecurityStrategyMapper {
    SecurityStrategyMapper INSTANCE = Mappers.getMapper(SecurityStrategyMapper.class);

    ArrayList<SecurityStrategyResponse> ace2Lists(ArrayList<StrategyDTO> strategyDTO);


    SecurityStrategyResponse ace2SSR(StrategyDTO strategyDTO);
}
