-- Tables of the embedded database, created when missing (cn.com.selberel.solar.dao.Database).
CREATE TABLE IF NOT EXISTS DEVICE(serialno VARCHAR(64) PRIMARY KEY, prodid VARCHAR(16), mpptnumber INT,
	modetype VARCHAR(16), parallel INT, modelname VARCHAR(64));
CREATE TABLE IF NOT EXISTS ENERGY_BEGIN(serialno VARCHAR(64) PRIMARY KEY, prodid VARCHAR(16), begindate TIMESTAMP);
CREATE TABLE IF NOT EXISTS ENERGY_YEAR(serialno VARCHAR(64), prodid VARCHAR(16), energyyear INT, quantity DOUBLE,
	complete BOOLEAN, PRIMARY KEY(serialno, energyyear));
CREATE TABLE IF NOT EXISTS ENERGY_MONTH(serialno VARCHAR(64), prodid VARCHAR(16), yearmonth CHAR(6), energyyear INT,
	quantity DOUBLE, complete BOOLEAN, PRIMARY KEY(serialno, yearmonth));
CREATE TABLE IF NOT EXISTS ENERGY_DAY(serialno VARCHAR(64), prodid VARCHAR(16), trandate DATE, quantity DOUBLE,
	complete BOOLEAN, PRIMARY KEY(serialno, trandate));
CREATE TABLE IF NOT EXISTS ENERGY_HOUR(serialno VARCHAR(64), prodid VARCHAR(16), trandate DATE, energyhour INT,
	quantity DOUBLE, complete BOOLEAN, PRIMARY KEY(serialno, trandate, energyhour));
CREATE TABLE IF NOT EXISTS ELECTROVALENCE(id IDENTITY, effectdate DATE, price DOUBLE, trandate TIMESTAMP);
CREATE TABLE IF NOT EXISTS SYNCHRO_PLAN(serialno VARCHAR(64) PRIMARY KEY, cycle VARCHAR(8), planMonth INT,
	planWeek INT, planTime TIMESTAMP, synchroTime INT);
CREATE TABLE IF NOT EXISTS EVENT(id IDENTITY, prodid VARCHAR(16), serialno VARCHAR(64), trandate TIMESTAMP,
	eventcode VARCHAR(8));
CREATE INDEX IF NOT EXISTS EVENT_SERIALNO ON EVENT(serialno, trandate);
-- a row of work data per record interval; the numeric columns are the WorkInfo values the history columns show
CREATE TABLE IF NOT EXISTS WORK_RECORD(id IDENTITY, prodid VARCHAR(16), serialno VARCHAR(64), currentTime TIMESTAMP,
	workMode VARCHAR(64),
	AcOutputActivePowerR INT, AcOutputActivePowerS INT, AcOutputActivePowerT INT, AcOutputApperentPowerR INT,
	AcOutputApperentPowerS INT, AcOutputApperentPowerT INT, AcOutputFrequency DOUBLE, AcOutputPowerR DOUBLE,
	AcOutputVoltageR DOUBLE, BatteryCapacity INT, BatteryVoltage DOUBLE, ChargingCurrent DOUBLE,
	DisChargingCurrent DOUBLE, ExternalBatteryTemperature INT, GridCurrentR DOUBLE, GridFrequency DOUBLE,
	GridFrequencyR DOUBLE, GridFrequencyS DOUBLE, GridFrequencyT DOUBLE, GridOutputActivePowerR INT,
	GridOutputActivePowerS INT, GridOutputActivePowerT INT, GridOutputApperentPowerR INT,
	GridOutputApperentPowerS INT, GridOutputApperentPowerT INT, GridOutputFrequencyR DOUBLE,
	GridOutputFrequencyS DOUBLE, GridOutputFrequencyT DOUBLE, GridOutputVoltageR DOUBLE,
	GridOutputVoltageS DOUBLE, GridOutputVoltageT DOUBLE, GridPowerR DOUBLE, GridVoltageR DOUBLE,
	GridVoltageS DOUBLE, GridVoltageT DOUBLE, InnerTemperature DOUBLE, MaxTemperature DOUBLE,
	OutputLoadPercent INT, OutputLoadPercentR INT, OutputLoadPercentS INT, OutputLoadPercentT INT,
	PBatteryVoltage DOUBLE, PvInputPower1 INT, PvInputPower2 INT, PvInputPower3 INT, PvInputVoltage1 DOUBLE,
	PvInputVoltage2 DOUBLE, PvInputVoltage3 DOUBLE, RGridVoltage DOUBLE, SGridVoltage DOUBLE,
	TGridVoltage DOUBLE, TotalACOutputActivePower INT, TotalACOutputApparentPower INT,
	TotalBatteryChargingCurrent INT, TotalOutputLoadPercent INT, WholeGridOutputApperentPower INT,
	WholeGridOutputPower INT);
CREATE INDEX IF NOT EXISTS WORK_RECORD_SERIALNO ON WORK_RECORD(serialno, currentTime);
-- the work data when a fault came; faultString holds the event code
CREATE TABLE IF NOT EXISTS FAULT_DATA(id IDENTITY, prodid VARCHAR(16), serialno VARCHAR(64), trandate TIMESTAMP,
	faultString VARCHAR(16), workMode VARCHAR(64), runStatus VARCHAR(16), runResult VARCHAR(16),
	OutputLoadPercent INT, Innertemperature INT, Componenttemperature INT, BatteryCapacity INT,
	Pvinputvoltage1 DOUBLE, Pvinputvoltage2 DOUBLE, Pvinputvoltage3 DOUBLE, Pvinputcurrent1 DOUBLE,
	Pvinputcurrent2 DOUBLE, Pvinputcurrent3 DOUBLE, Pvinputpower1 DOUBLE, Pvinputpower2 DOUBLE,
	Pvinputpower3 DOUBLE, GridVoltage DOUBLE, GridCurrent DOUBLE, GridFrequency DOUBLE,
	OutputLoadCurrent DOUBLE, OutputLoadVoltage DOUBLE, OutputLoadFrequency DOUBLE, BatteryVoltage DOUBLE,
	MaxTemperature DOUBLE, BatteryCurrent DOUBLE, BatteryChargingCurrent DOUBLE, BatteryDischargeCurrent DOUBLE,
	Acinputvoltager DOUBLE, Acinputvoltages DOUBLE, Acinputvoltaget DOUBLE, Acoutputvoltager DOUBLE,
	Acoutputvoltages DOUBLE, Acoutputvoltaget DOUBLE, Acoutputfrequency DOUBLE, Acoutputapperentpowerr DOUBLE,
	Acoutputapperentpowers DOUBLE, Acoutputapperentpowert DOUBLE, Acoutputactivepowerr DOUBLE,
	Acoutputactivepowers DOUBLE, Acoutputactivepowert DOUBLE, GridVoltageR DOUBLE, GridVoltageS DOUBLE,
	GridVoltageT DOUBLE, GridOutputVoltageR DOUBLE, GridOutputVoltageS DOUBLE, GridOutputVoltageT DOUBLE,
	GridFrequencyR DOUBLE, GridFrequencyS DOUBLE, GridFrequencyT DOUBLE, GridOutputFrequencyR DOUBLE,
	GridOutputFrequencyS DOUBLE, GridOutputFrequencyT DOUBLE, GridOutputApperentPowerR DOUBLE,
	GridOutputApperentPowerS DOUBLE, GridOutputApperentPowerT DOUBLE, GridOutputActivePowerR DOUBLE,
	GridOutputActivePowerS DOUBLE, GridOutputActivePowerT DOUBLE);
CREATE INDEX IF NOT EXISTS FAULT_DATA_SERIALNO ON FAULT_DATA(serialno, trandate);
